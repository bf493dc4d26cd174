/*
 * Presents a Preferences flow as a String flow. Each collect routes the source through a
 * PlaytestNotesCollector bound to the key, one emission per snapshot.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaytestNotesFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(PlaytestNotesCollector(collector, key))
    }
}
