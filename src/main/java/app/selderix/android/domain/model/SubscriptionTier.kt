/*
 * Lists the four subscription levels: FREE, PLUS, FOUNDER and PRO.
 */
package app.selderix.android.domain.model

enum class SubscriptionTier { FREE, PLUS, FOUNDER, PRO }
