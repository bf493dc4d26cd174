/*
 * Maps each Preferences snapshot to the value under ageVerifiedKey and emits false when that key
 * has never been written.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AgeVerifiedCollector(
    private val collector: FlowCollector<Boolean>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[repository.ageVerifiedKey] ?: false)
    }
}
