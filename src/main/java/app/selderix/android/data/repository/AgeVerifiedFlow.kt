/*
 * Cold Flow<Boolean> that maps an upstream Preferences flow to the age-verified flag. It wraps
 * each downstream collector in a new AgeVerifiedCollector that shares the repository's key.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AgeVerifiedFlow(
    private val flow: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<Boolean> {
    /**
     * Each collection re-reads ageVerifiedKey from every upstream preferences snapshot.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AgeVerifiedCollector(collector, repository))
    }
}
