/*
 * Shows the given text as a snackbar, suspending until that snackbar is dismissed.
 */
package app.selderix.android.ui.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showSavedTextSnackbar(
    snackbarHostState: SnackbarHostState,
    savedText: String
) {
    snackbarHostState.showSnackbar(message = savedText)
}
