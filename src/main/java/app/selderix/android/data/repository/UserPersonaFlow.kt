package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow that maps each upstream snapshot to exactly one persona String.
 */
class UserPersonaFlow(private val upstream: Flow<Preferences>, private val repository: UserPreferencesRepository) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) { upstream.collect(UserPersonaCollector(collector, repository)) }
}
