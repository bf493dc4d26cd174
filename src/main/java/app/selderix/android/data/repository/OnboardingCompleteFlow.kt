/*
 * Exposes onboardingCompleteKey as a cold Flow of Boolean. Each time it is collected, it feeds the
 * upstream Preferences flow into an OnboardingCompleteCollector.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnboardingCompleteFlow(private val upstream: Flow<Preferences>, private val repository: UserPreferencesRepository) : Flow<Boolean> {
    /**
     * Each collect call starts its own upstream collection, and nothing is shared or cached
     * between collectors.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) { upstream.collect(OnboardingCompleteCollector(collector, repository)) }
}
