/*
 * Adapts a Preferences source into a Boolean flow of the new-characters flag; every collect builds
 * its own NewCharactersCollector, so collections share no state.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewCharactersFlow(
    private val source: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(NewCharactersCollector(collector, repository))
    }
}
