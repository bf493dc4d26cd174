/*
 * Exposes the character-reminders setting as a cold Boolean flow. Nothing is read until collect
 * runs, which then feeds the source through a CharacterRemindersCollector.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CharacterRemindersFlow (
    private val source: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(CharacterRemindersCollector(collector, repository))
    }
}
