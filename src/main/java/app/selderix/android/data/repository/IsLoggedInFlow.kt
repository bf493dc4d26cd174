/*
 * Turns preference snapshots into a login-state stream, emitting one Boolean per snapshot and
 * re-collecting upstream for each new collector.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsLoggedInFlow(
    private val upstream: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(IsLoggedInFlowCollector(collector, repository))
    }
}
