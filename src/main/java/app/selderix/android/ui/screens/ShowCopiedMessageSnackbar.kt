/*
 * Shows the copied-message text in a snackbar, suspending the caller until showSnackbar returns.
 */
package app.selderix.android.ui.screens

import androidx.compose.material3.SnackbarHostState

class ShowCopiedMessageSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val messageCopiedText: String,
) {
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar(
            messageCopiedText
        )
    }
}
