package app.selderix.android.ui.screens

import androidx.compose.material3.SnackbarHostState

import kotlinx.coroutines.flow.FlowCollector

class SnackbarMessageCollector(private val snackbarHostState: SnackbarHostState) :
    FlowCollector<String> {
    /**
     * Suspends until the snackbar is dismissed, so queued messages show one after another.
     */
    override suspend fun emit(message: String) {
        snackbarHostState.showSnackbar(message)
    }
}
