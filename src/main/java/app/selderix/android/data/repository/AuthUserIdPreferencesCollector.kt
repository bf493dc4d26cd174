/*
 * Forwards one user-id string downstream for each Preferences snapshot it receives, reading the
 * key the repository supplies.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AuthUserIdPreferencesCollector(
    private val collector: FlowCollector<String>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key becomes an empty string rather than null.
        val uid = value[repository.authUserIdKey].orEmpty()
        collector.emit(uid)
    }
}
