/*
 * Turns every Preferences snapshot into the value under notifPermissionRequestedKey, one
 * downstream emission per snapshot, with false standing in until the key exists.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class NotifPermissionRequestedCollector(
    private val collector: FlowCollector<Boolean>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[repository.notifPermissionRequestedKey] ?: false)
    }
}
