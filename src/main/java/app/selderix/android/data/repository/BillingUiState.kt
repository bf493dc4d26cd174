/*
 * Three billing screen states: loading, ready, or an error carrying a message.
 */
package app.selderix.android.data.repository

// ─── state ───────────────────────────────────────────────────────────────────

sealed class BillingUiState {
    object Loading : BillingUiState()
    object Ready : BillingUiState()
    data class Error(val message: String) : BillingUiState()
}
