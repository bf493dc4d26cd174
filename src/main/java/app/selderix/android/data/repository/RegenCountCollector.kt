/*
 * Emits the Int stored under the key for each Preferences snapshot, and falls back to 0 when the
 * key is missing.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RegenCountCollector(
    private val collector: FlowCollector<Int>,
    private val key: Preferences.Key<Int>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[key] ?: 0)
    }
}
