/*
 * Adapts a Preferences flow into a Boolean flow by collecting the source through a new
 * NotifSocialCollector that is built on every collect call.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotifSocialFlow(
    private val flow: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(NotifSocialCollector(collector, repository))
    }
}
