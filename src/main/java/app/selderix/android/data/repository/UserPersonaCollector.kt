/*
 * Maps each Preferences snapshot to the string stored under userPersonaKey and emits it
 * downstream.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UserPersonaCollector(private val downstream: FlowCollector<String>, private val repository: UserPreferencesRepository) : FlowCollector<Preferences> {
    /**
     * A missing key becomes an empty string rather than null, which keeps the downstream type
     * non-null.
     */
    override suspend fun emit(value: Preferences) { downstream.emit(value[repository.userPersonaKey] ?: "") }
}
