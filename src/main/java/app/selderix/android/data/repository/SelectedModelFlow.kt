/*
 * Exposes a Preferences flow as a nullable String flow. Each collect starts a new collection of
 * the source through a SelectedModelCollector bound to the key.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedModelFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<String>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(SelectedModelCollector(collector, key))
    }
}
