/*
 * Turns each Preferences snapshot into the announcements flag read through the repository's key,
 * passing false downstream when that key holds no value.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AnnouncementsCollector(
    private val downstream: FlowCollector<Boolean>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) =
        downstream.emit(prefs[repository.notifAnnouncementsKey] ?: false)
}
