/*
 * Turns each Preferences snapshot into the Int stored under the key, and emits 0 when the key has
 * no value yet.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ClaudeMonthlyCountCollector(
    private val collector: FlowCollector<Int>,
    private val key: Preferences.Key<Int>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[key] ?: 0)
    }
}
