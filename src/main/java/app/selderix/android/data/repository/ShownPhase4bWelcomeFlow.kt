/*
 * Wraps a Preferences flow as a Boolean flow, routing upstream snapshots through a fresh
 * ShownPhase4bWelcomeCollector on each collect and returning once the source completes.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShownPhase4bWelcomeFlow(
    private val flow: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ShownPhase4bWelcomeCollector(collector, repository))
    }
}
