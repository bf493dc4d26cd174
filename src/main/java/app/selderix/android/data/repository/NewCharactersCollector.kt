package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class NewCharactersCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val repository: app.selderix.android.data.repository.UserPreferencesRepository
) : FlowCollector<T> {
    /**
     * An unset key reads as false; the unchecked cast fails for any non-Preferences value.
     */
    override suspend fun emit(prefs: T) =
        downstream.emit((prefs as Preferences)[repository.notifNewCharactersKey] ?: false)
}
