/*
 * Emits the notes string stored under the key for each Preferences snapshot, or an empty string
 * when nothing is stored.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PlaytestNotesCollector(
    private val collector: FlowCollector<String>,
    private val key: Preferences.Key<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[key].orEmpty())
    }
}
