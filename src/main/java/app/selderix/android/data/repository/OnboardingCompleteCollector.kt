/*
 * Adapts a Preferences collector into a Boolean one by reading onboardingCompleteKey from each
 * snapshot and emitting the result downstream.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OnboardingCompleteCollector(private val downstream: FlowCollector<Boolean>, private val repository: UserPreferencesRepository) : FlowCollector<Preferences> {
    /**
     * A missing key emits false, and every snapshot produces one emission even when the value is
     * unchanged.
     */
    override suspend fun emit(value: Preferences) { downstream.emit(value[repository.onboardingCompleteKey] ?: false) }
}
