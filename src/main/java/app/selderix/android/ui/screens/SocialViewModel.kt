/*
 * Loads the social activity feed once on creation and again on each refresh, publishing results
 * through a read-only state flow. Both paths call fetchFeedItems, which fetches notifications,
 * resolves actor usernames in a single batch and maps each notification to a display item. Initial
 * loading and refresh set separate flags, so the UI can tell a first load from a pull-to-refresh.
 */
package app.selderix.android.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.SocialRepository
import app.selderix.android.domain.model.NotificationType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SocialViewModel @Inject constructor(
    private val socialRepository: SocialRepository
) : ViewModel() {

    /**
     * Only this class writes the mutable flow; observers get the read-only view below.
     */
    private val _uiState = MutableStateFlow(SocialUiState())
    val uiState: StateFlow<SocialUiState> = _uiState.asStateFlow()

    init {
        loadFeed()
    }

    private fun loadFeed() {
        viewModelScope.launch {
            // Update state variables for UI rendering.
            _uiState.update { it.copy(isLoading = true) }
            val items = fetchFeedItems()
            _uiState.update { it.copy(isLoading = false, feedItems = items) }
        }
    }

    fun refresh() {
        // Ignores the call while a refresh is flagged, since isRefreshing is cleared only after
        // the fetch finishes.
        if (_uiState.value.isRefreshing) return
        viewModelScope.launch {
            // Update state variables for UI rendering.
            _uiState.update { it.copy(isRefreshing = true) }
            val items = fetchFeedItems()
            _uiState.update { it.copy(isRefreshing = false, feedItems = items) }
        }
    }

    private suspend fun fetchFeedItems(): List<ActivityFeedItem> {
        // Load notifications, resolve actor usernames and map them to feed items.
        val notifications = socialRepository.getNotifications()
        // Keeps unique, non-empty actor ids and resolves them in one repository call, skipping
        // that call when none remain; for example, ids [a, "", a, b] become [a, b].
        val usernames = notifications
            .map { it.actorId }
            .filter { it.isNotEmpty() }
            .distinct()
            .let { ids -> if (ids.isEmpty()) emptyMap() else socialRepository.getUsernames(ids) }

        return notifications.map { notification ->
            val username = usernames[notification.actorId] ?: notification.actorId.ifBlank { "Someone" }
            // An unknown type string makes valueOf throw, and runCatching turns that into SYSTEM,
            // so the notification body is shown instead.
            val type = runCatching { NotificationType.valueOf(notification.type) }
                .getOrDefault(NotificationType.SYSTEM)
            ActivityFeedItem(
                id = notification.id,
                actorName = username,
                action = when (type) {
                    NotificationType.NEW_FOLLOWER -> "started following you"
                    NotificationType.CHARACTER_LIKED -> "liked your character"
                    NotificationType.CHARACTER_COMMENTED -> "commented on your character"
                    NotificationType.COMMENT_LIKED -> "liked your comment"
                    NotificationType.COMMENT_REPLIED -> "replied to your comment"
                    NotificationType.NEW_DM -> "sent you a message"
                    NotificationType.SYSTEM -> notification.body.ifBlank { "system notification" }
                },
                timeAgo = notification.createdAt.take(10),
                type = type,
                isRead = notification.isRead,
            )
        }
    }
}
