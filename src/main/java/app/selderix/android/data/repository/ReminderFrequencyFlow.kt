/*
 * Presents the reminder-frequency preference as a String flow. Collecting it collects the source
 * and relays each snapshot's value through a ReminderFrequencyCollector.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReminderFrequencyFlow(
    private val source: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(ReminderFrequencyCollector(collector, repository))
    }
}
