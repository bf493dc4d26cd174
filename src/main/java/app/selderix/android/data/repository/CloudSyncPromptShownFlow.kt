/*
 * Presents a Preferences flow as a Boolean flow: each collect call collects the upstream again and
 * sends every snapshot through a CloudSyncPromptShownCollector.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CloudSyncPromptShownFlow(
    private val flow: Flow<Preferences>,
    private val repository: UserPreferencesRepository,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Returns only once the upstream flow ends.
        flow.collect(CloudSyncPromptShownCollector(collector, repository))
    }
}
