/*
 * Turns each preferences snapshot from the upstream flow into the boolean stored under one key.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WallpaperBlurFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect { preferences ->
            collector.emit(preferences[key] ?: true)
        }
    }
}
