/*
 * Turns each Preferences snapshot into a Long for the downstream collector by reading the
 * repository's lastSyncedAtKey.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastSyncedAtCollector(
    private val collector: FlowCollector<Long>,
    private val repository: UserPreferencesRepository,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key emits 0L.
        collector.emit(value[repository.lastSyncedAtKey] ?: 0L)
    }
}
