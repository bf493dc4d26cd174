/*
 * Keeps the notifications screen's state in one StateFlow that starts as loading with empty lists.
 * refresh fetches the notifications, then the names for their actor ids, then the unread count,
 * and publishes the list and names together. markAllRead changes the local list only after the
 * repository reports success. Both run in viewModelScope, so their work stops when the ViewModel
 * is cleared.
 */
package app.selderix.android.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.SocialRepository
import app.selderix.android.util.SelderixAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The signed-in user's activity notifications with their actors' names. The screen loads them
 * with [refresh] each time it resumes.
 */
@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val socialRepository: SocialRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(NotificationsUiState())
    val uiState: StateFlow<NotificationsUiState> = _uiState.asStateFlow()

    init {
        // Runs once per ViewModel instance, not on each refresh.
        SelderixAnalytics.logNotificationsViewed()
    }

    fun refresh() {
        viewModelScope.launch {
            val notifications = socialRepository.getNotifications()
            // Empty ids are dropped and repeats removed, so actors [a, "", a, b] ask for only [a,
            // b].
            val usernames = socialRepository.getUsernames(notifications.map { it.actorId }.filter { it.isNotEmpty() }.distinct())
            // Keeps the repository's unread count (the bell badges) in step with the list.
            socialRepository.getUnreadNotificationCount()
            // isLoading is cleared only here, after all three repository calls have finished.
            _uiState.update { it.copy(notifications = notifications, usernames = usernames, isLoading = false) }
        }
    }

    fun markAllRead() {
        viewModelScope.launch {
            // On failure nothing changes, so every item keeps its read flag.
            socialRepository.markAllNotificationsRead().onSuccess {
                _uiState.update { s -> s.copy(notifications = s.notifications.map { it.copy(isRead = true) }) }
            }
        }
    }
}
