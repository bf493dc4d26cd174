/*
 * Presents a Preferences flow as a String flow. Each collect wraps the downstream collector in a
 * CharacterPersonaCollector, so every source snapshot yields one emitted value.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CharacterPersonaFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(CharacterPersonaCollector(collector, key))
    }
}
