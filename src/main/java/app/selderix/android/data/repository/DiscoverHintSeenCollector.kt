/*
 * Reads the repository's discoverHintSeenKey from each Preferences snapshot it receives and passes
 * the result on to the downstream Boolean collector.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DiscoverHintSeenCollector(private val downstream: FlowCollector<Boolean>, private val repository: UserPreferencesRepository) : FlowCollector<Preferences> {
    /**
     * A missing key emits false, so a store that has never been written to still emits a value.
     */
    override suspend fun emit(value: Preferences) { downstream.emit(value[repository.discoverHintSeenKey] ?: false) }
}
