package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits on every snapshot, even when the hint flag itself is unchanged.
 */
class DiscoverHintSeenFlow(private val upstream: Flow<Preferences>, private val repository: UserPreferencesRepository) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) { upstream.collect(DiscoverHintSeenCollector(collector, repository)) }
}
