package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import app.selderix.android.domain.model.SubscriptionTier
import kotlinx.coroutines.flow.FlowCollector

/** Effective tier: the stored tier if it is PRO, PLUS or FOUNDER, else FOUNDER when the founder flag is set, else FREE. */
class SubscriptionTierCollector(
    private val collector: FlowCollector<SubscriptionTier>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val tierStr = value[repository.subscriptionTierKey]
        // Matching is exact and case-sensitive. "FREE", "pro" or a missing key all fall back to
        // the founder flag, which can only yield FOUNDER, never PRO or PLUS.
        val tier = when (tierStr) {
            "PRO" -> SubscriptionTier.PRO
            "PLUS" -> SubscriptionTier.PLUS
            "FOUNDER" -> SubscriptionTier.FOUNDER
            else -> if (value[repository.isFounderKey] == true) SubscriptionTier.FOUNDER else SubscriptionTier.FREE
        }
        collector.emit(tier)
    }
}
