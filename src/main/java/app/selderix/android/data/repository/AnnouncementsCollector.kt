package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AnnouncementsCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val repository: app.selderix.android.data.repository.UserPreferencesRepository
) : FlowCollector<T> {
    /**
     * A missing key maps to false, so unset and off look the same downstream.
     */
    override suspend fun emit(prefs: T) =
        downstream.emit((prefs as Preferences)[repository.notifAnnouncementsKey] ?: false)
}
