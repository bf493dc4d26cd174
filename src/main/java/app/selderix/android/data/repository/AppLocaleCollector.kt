/*
 * Maps each Preferences snapshot to the value under appLocaleKey and falls back to "en" while no
 * locale string has been saved.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppLocaleCollector(
    private val collector: FlowCollector<String>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[repository.appLocaleKey] ?: "en")
    }
}
