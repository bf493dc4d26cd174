/*
 * Maps each DataStore Preferences snapshot to the persona string stored under the given key, and
 * emits an empty string when the key is absent.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CharacterPersonaCollector(
    private val collector: FlowCollector<String>,
    private val key: Preferences.Key<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[key].orEmpty())
    }
}
