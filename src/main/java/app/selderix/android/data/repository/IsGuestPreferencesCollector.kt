/*
 * Receives Preferences snapshots and forwards the guest flag from each one to the Boolean
 * collector it wraps.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Stream of whether the current user is a guest. */
class IsGuestPreferencesCollector(
    private val collector: FlowCollector<Boolean>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // With no stored value this yields false, so an unset store treats the user as not a
        // guest.
        val guest = value[repository.isGuestKey] ?: false
        collector.emit(guest)
    }
}
