/*
 * Turns each Preferences snapshot into the value stored under the repository's genderPreferenceKey
 * and passes it on to the downstream collector.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class GenderPreferenceCollector(private val downstream: FlowCollector<String>, private val repository: UserPreferencesRepository) : FlowCollector<Preferences> {
    /**
     * An absent key yields "everyone", so downstream never receives null.
     */
    override suspend fun emit(value: Preferences) { downstream.emit(value[repository.genderPreferenceKey] ?: "everyone") }
}
