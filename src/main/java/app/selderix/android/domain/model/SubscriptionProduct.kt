/*
 * Carries one subscription offer's display text, price fields and the tier it maps to.
 */
package app.selderix.android.domain.model

data class SubscriptionProduct(
    val productId: String,
    val title: String,
    val description: String,
    val formattedPrice: String,
    val priceMicros: Long,
    val currencyCode: String,
    val tier: SubscriptionTier
)
