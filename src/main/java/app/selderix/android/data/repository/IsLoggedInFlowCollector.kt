/*
 * Maps one preference snapshot to its login flag and forwards that flag downstream.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class IsLoggedInFlowCollector(
    private val collector: FlowCollector<Boolean>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key counts as logged out, so a store without the flag emits false.
        collector.emit(value[repository.isLoggedInKey] ?: false)
    }
}
