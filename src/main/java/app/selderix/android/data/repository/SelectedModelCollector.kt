/*
 * Converts each Preferences snapshot into the model name stored under the key. It emits null when
 * the key is missing, so collectors downstream receive a nullable String.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SelectedModelCollector(
    private val collector: FlowCollector<String?>,
    private val key: Preferences.Key<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A blank stored model counts as no selection.
        collector.emit(value[key]?.takeIf { it.isNotBlank() })
    }
}
