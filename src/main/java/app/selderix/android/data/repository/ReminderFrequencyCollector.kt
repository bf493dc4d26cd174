/*
 * Reads the reminder-frequency string from each Preferences snapshot using the repository's key
 * and emits it downstream unchanged, one value for each snapshot.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ReminderFrequencyCollector(
    private val downstream: FlowCollector<String>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    /**
     * An absent key emits "daily".
     */
    override suspend fun emit(prefs: Preferences) =
        downstream.emit(prefs[repository.notifRemindersFrequencyKey] ?: "daily")
}
