/*
 * Wraps a Preferences flow as a Boolean flow, and each collect builds its own
 * ShownPhase4WelcomeCollector, so concurrent collectors share only the repository.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShownPhase4WelcomeFlow(
    private val flow: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ShownPhase4WelcomeCollector(collector, repository))
    }
}
