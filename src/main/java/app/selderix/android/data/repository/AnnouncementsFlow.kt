/*
 * Wraps a Preferences flow as a cold Boolean flow, and each collect call starts its own upstream
 * collection through a new AnnouncementsCollector.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AnnouncementsFlow(
    private val source: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(AnnouncementsCollector(collector, repository))
    }
}
