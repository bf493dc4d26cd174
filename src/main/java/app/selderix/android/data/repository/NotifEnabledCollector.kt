/*
 * Turns each Preferences snapshot into a Boolean for the downstream collector by reading the
 * repository's notifEnabledKey.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class NotifEnabledCollector(
    private val collector: FlowCollector<Boolean>,
    private val repository: UserPreferencesRepository,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key emits false.
        collector.emit(value[repository.notifEnabledKey] ?: false)
    }
}
