/*
 * Shows each string emitted by a collected flow as a snackbar, suspending until that snackbar is
 * dismissed.
 */
package app.selderix.android.ui.screens

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

internal class ScenarioSnackbarCollector(
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        snackbarHostState.showSnackbar(value)
    }
}
