/*
 * Turns each DataStore Preferences snapshot from upstream into the stored auth email, handing the
 * per-snapshot mapping to AuthEmailPreferencesCollector.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Stream of the auth email; empty when unset. */
class AuthEmailFlow(
    private val upstream: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Every collect call starts a new upstream collection; nothing is cached between
        // collectors.
        upstream.collect(AuthEmailPreferencesCollector(collector, repository))
    }
}
