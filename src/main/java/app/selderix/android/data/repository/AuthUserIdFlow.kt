/*
 * Maps each upstream Preferences snapshot to the signed-in user id by wrapping the downstream
 * collector in an AuthUserIdPreferencesCollector.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Stream of the signed-in user id; empty when unset. */
class AuthUserIdFlow(
    private val upstream: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Suspends until upstream completes or is cancelled.
        upstream.collect(AuthUserIdPreferencesCollector(collector, repository))
    }
}
