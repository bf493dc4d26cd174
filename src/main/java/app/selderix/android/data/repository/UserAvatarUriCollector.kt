/*
 * For each Preferences snapshot, forwards the string stored under userAvatarUriKey, or null when
 * that key is unset.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UserAvatarUriCollector(private val downstream: FlowCollector<String?>, private val repository: UserPreferencesRepository) : FlowCollector<Preferences> {
    /**
     * Unlike the other collectors here, this one has no default, so null reaches downstream and
     * consumers must handle it.
     */
    override suspend fun emit(value: Preferences) { downstream.emit(value[repository.userAvatarUriKey]) }
}
