/*
 * Exposes the guest flag as a Boolean flow by collecting upstream Preferences through
 * IsGuestPreferencesCollector, one emission per snapshot.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Stream of whether the current user is a guest. */
class IsGuestFlow(
    private val upstream: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Upstream errors reach the caller of collect unchanged.
        upstream.collect(IsGuestPreferencesCollector(collector, repository))
    }
}
