/*
 * Exposes the founder flag as a Boolean flow: each upstream Preferences snapshot passes through
 * IsFounderPreferencesCollector, which emits one value per snapshot.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Stream of whether the current user is a founder. */
class IsFounderFlow(
    private val upstream: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Equal consecutive values are emitted again; no deduplication happens here.
        upstream.collect(IsFounderPreferencesCollector(collector, repository))
    }
}
