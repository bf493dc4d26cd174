/*
 * Turns each emitted sync result into a snackbar message: non-negative values report success with
 * the count, and negative values report an error.
 */
package app.selderix.android.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.selderix.android.R
import kotlinx.coroutines.flow.FlowCollector

class SettingsSyncResultCollector(
    private val context: Context,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Zero counts as success, so a sync that changed nothing still shows the success text with
        // 0.
        val message = if (value >= 0) {
            context.getString(R.string.sync_success, value)
        } else {
            context.getString(R.string.sync_error)
        }
        snackbarHostState.showSnackbar(message)
    }
}
