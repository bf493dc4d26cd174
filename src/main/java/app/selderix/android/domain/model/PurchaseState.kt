package app.selderix.android.domain.model

/**
 * SelderixPurchase has no default for its state, so callers must pick one of these.
 */
enum class PurchaseState { PENDING, PURCHASED, UNSPECIFIED }
