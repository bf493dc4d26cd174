/*
 * Shows the message-copied text in a snackbar and suspends until that snackbar is dismissed.
 */
package app.selderix.android.ui.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showMessageCopiedSnackbar(
    snackbarHostState: SnackbarHostState,
    messageCopiedText: String
) {
    snackbarHostState.showSnackbar(messageCopiedText)
}
