/*
 * Presents a Preferences flow as a Boolean flow: each collect call wraps the downstream collector
 * in a fresh NotifPermissionRequestedCollector and suspends until the source flow completes.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotifPermissionRequestedFlow(
    private val flow: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(NotifPermissionRequestedCollector(collector, repository))
    }
}
