package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CharacterRemindersCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val repository: app.selderix.android.data.repository.UserPreferencesRepository
) : FlowCollector<T> {
    /**
     * Values must be Preferences or the cast throws; an absent key emits false.
     */
    override suspend fun emit(prefs: T) =
        downstream.emit((prefs as Preferences)[repository.notifCharacterRemindersKey] ?: false)
}
