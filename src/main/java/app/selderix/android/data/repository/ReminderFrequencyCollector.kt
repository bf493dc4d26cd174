package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ReminderFrequencyCollector<T>(
    private val downstream: FlowCollector<String>,
    private val repository: app.selderix.android.data.repository.UserPreferencesRepository
) : FlowCollector<T> {
    /**
     * An absent key emits "daily"; a non-Preferences value makes the cast throw
     * ClassCastException.
     */
    override suspend fun emit(prefs: T) =
        downstream.emit((prefs as Preferences)[repository.notifRemindersFrequencyKey] ?: "daily")
}
