/*
 * Maps every Preferences snapshot to the character-reminders flag read through the repository's
 * key. It emits exactly one Boolean downstream for each upstream emission.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CharacterRemindersCollector(
    private val downstream: FlowCollector<Boolean>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    /**
     * An absent key emits false.
     */
    override suspend fun emit(prefs: Preferences) =
        downstream.emit(prefs[repository.notifCharacterRemindersKey] ?: false)
}
