package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedModelFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each upstream Preferences snapshot goes to SelectedModelCollector with key, which
        // decides what string to emit.
        flow.collect(SelectedModelCollector(collector, key))
    }
}
