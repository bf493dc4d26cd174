/*
 * Adapts a downstream String collector so it can receive Preferences, forwarding one email per
 * snapshot.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AuthEmailPreferencesCollector(
    private val collector: FlowCollector<String>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key becomes an empty string, so downstream never sees null.
        collector.emit(value[repository.authEmailKey].orEmpty())
    }
}
