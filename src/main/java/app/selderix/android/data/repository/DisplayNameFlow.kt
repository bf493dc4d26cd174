/*
 * Maps each preference snapshot from upstream to a display name, falling back to "User" when the
 * stored name is missing or blank.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DisplayNameFlow(
    private val upstream: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Every collect call subscribes to upstream anew, so collectors share no state.
        upstream.collect(DisplayNameFlowCollector(collector, repository))
    }
}
