/*
 * Forwards the new-characters notification flag from each Preferences snapshot, read via the
 * repository's key, so one downstream value follows each upstream one.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class NewCharactersCollector(
    private val downstream: FlowCollector<Boolean>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    /**
     * An unset key reads as false.
     */
    override suspend fun emit(prefs: Preferences) =
        downstream.emit(prefs[repository.notifNewCharactersKey] ?: false)
}
