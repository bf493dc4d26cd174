/*
 * Emits the value under shownPhase4WelcomeKey for every Preferences snapshot it receives, and
 * reads an absent key as false.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShownPhase4WelcomeCollector(
    private val collector: FlowCollector<Boolean>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[repository.shownPhase4WelcomeKey] ?: false)
    }
}
