/*
 * Presents a Preferences flow as a SubscriptionTier flow: each collect call collects the upstream
 * again and hands every snapshot to a SubscriptionTierCollector built from the downstream
 * collector and the repository.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import app.selderix.android.domain.model.SubscriptionTier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionTierFlow(
    private val flow: Flow<Preferences>,
    private val repository: UserPreferencesRepository,
) : Flow<SubscriptionTier> {
    override suspend fun collect(collector: FlowCollector<SubscriptionTier>) {
        flow.collect(SubscriptionTierCollector(collector, repository))
    }
}
