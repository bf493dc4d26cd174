/*
 * Presents a Preferences flow as a Long flow: each collect call collects the upstream again and
 * sends every snapshot through a LastPresenceUpdateCollector.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastPresenceUpdateFlow(
    private val flow: Flow<Preferences>,
    private val repository: UserPreferencesRepository,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(LastPresenceUpdateCollector(collector, repository))
    }
}
