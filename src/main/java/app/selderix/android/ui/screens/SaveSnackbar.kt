package app.selderix.android.ui.screens

import androidx.compose.material3.SnackbarHostState

/**
 * Shows the snackbar confirming a character was saved.
 */
suspend fun SnackbarHostState.showCharacterSavedSnackbar(message: String) {
    // Suspends until the snackbar is dismissed, so the caller resumes only afterwards.
    showSnackbar(message)
}
