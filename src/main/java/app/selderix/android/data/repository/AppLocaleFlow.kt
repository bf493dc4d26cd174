package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect starts a new upstream collection and maps every Preferences snapshot
 * through AppLocaleCollector.
 */
class AppLocaleFlow(private val upstream: Flow<Preferences>, private val repository: UserPreferencesRepository) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) { upstream.collect(AppLocaleCollector(collector, repository)) }
}
