package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class DisplayNameFlowCollector(
    private val collector: FlowCollector<String>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    /**
     * For example, "   " and an absent key both emit "User", while " Ann " passes through
     * untrimmed.
     */
    override suspend fun emit(value: Preferences) {
        // A missing or blank name falls back to the default.
        collector.emit(value[repository.displayNameKey]?.takeIf { !it.isBlank() } ?: "User")
    }
}
