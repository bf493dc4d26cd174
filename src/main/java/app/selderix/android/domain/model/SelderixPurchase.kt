/*
 * Holds a purchase and its subscription tier; no field has defaults.
 */
package app.selderix.android.domain.model

data class SelderixPurchase(
    val productId: String,
    val purchaseToken: String,
    val purchaseState: PurchaseState,
    val isAcknowledged: Boolean,
    val tier: SubscriptionTier
)
