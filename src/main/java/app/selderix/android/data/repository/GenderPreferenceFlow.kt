/*
 * Wraps a Preferences flow as a Flow of String. Each collection subscribes upstream through a new
 * GenderPreferenceCollector, so the mapping runs lazily for each collector.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GenderPreferenceFlow(private val upstream: Flow<Preferences>, private val repository: UserPreferencesRepository) : Flow<String> {
    /**
     * Suspends until upstream completes, and passes values on unbuffered in upstream order.
     */
    override suspend fun collect(collector: FlowCollector<String>) { upstream.collect(GenderPreferenceCollector(collector, repository)) }
}
