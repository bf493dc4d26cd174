/*
 * Holds subscription screen state, starting as a free, non-founder user with no products, billing
 * still loading and no purchase in progress.
 */
package app.selderix.android.ui.screens

import app.selderix.android.data.repository.BillingUiState
import app.selderix.android.domain.model.SubscriptionProduct
import app.selderix.android.domain.model.SubscriptionTier

data class SubscriptionUiState(
    val currentTier: SubscriptionTier = SubscriptionTier.FREE,
    val isFounder:   Boolean          = false,
    val products:    List<SubscriptionProduct> = emptyList(),
    val billingState: BillingUiState  = BillingUiState.Loading,
    val isPurchasing: Boolean         = false,
)
