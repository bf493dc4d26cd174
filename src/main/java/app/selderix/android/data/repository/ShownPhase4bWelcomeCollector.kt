/*
 * Forwards the value under shownPhase4bWelcomeKey from each Preferences snapshot and defaults it
 * to false, so downstream receives one Boolean per upstream emission.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShownPhase4bWelcomeCollector(
    private val collector: FlowCollector<Boolean>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[repository.shownPhase4bWelcomeKey] ?: false)
    }
}
