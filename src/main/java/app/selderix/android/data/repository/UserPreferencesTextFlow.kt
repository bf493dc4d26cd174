/*
 * Emits the reminder-frequency value from each Preferences snapshot as a String flow by reusing
 * ReminderFrequencyCollector, so an unset key yields "daily" exactly as ReminderFrequencyFlow
 * does.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserPreferencesTextFlow(
     private val source: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(ReminderFrequencyCollector(collector, repository))
    }
}
