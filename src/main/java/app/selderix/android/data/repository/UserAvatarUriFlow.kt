package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The element type is nullable because the avatar key gets no default value.
 */
class UserAvatarUriFlow(private val upstream: Flow<Preferences>, private val repository: UserPreferencesRepository) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) { upstream.collect(UserAvatarUriCollector(collector, repository)) }
}
