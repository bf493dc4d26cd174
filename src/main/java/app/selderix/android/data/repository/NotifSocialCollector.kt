package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class NotifSocialCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val repository: app.selderix.android.data.repository.UserPreferencesRepository
) : FlowCollector<T> {
    /**
     * T must be Preferences at runtime or the cast throws; a missing key emits false.
     */
    override suspend fun emit(prefs: T) =
        downstream.emit((prefs as Preferences)[repository.notifSocialKey] ?: false)
}
