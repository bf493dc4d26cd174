/*
 * Reads the founder flag from each Preferences snapshot and emits it downstream as a Boolean.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class IsFounderPreferencesCollector(
    private val collector: FlowCollector<Boolean>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key counts as false, so a fresh store emits false.
        val founder = value[repository.isFounderKey] ?: false
        collector.emit(founder)
    }
}
