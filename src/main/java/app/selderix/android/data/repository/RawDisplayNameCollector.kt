package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits on every preferences snapshot, even when the name is unchanged.
 */
class RawDisplayNameCollector(
    private val collector: FlowCollector<String?>,
    private val repository: UserPreferencesRepository,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A blank stored name counts as no name
        // Null means the key is missing or the stored name is blank.
        collector.emit(value[repository.displayNameKey]?.ifBlank { null })
    }
}
