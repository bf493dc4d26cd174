/*
 * Loads the direct-message conversations once, on creation, and labels each with the other
 * participant's username. It reads the current user ID, fetches the conversations and resolves all
 * distinct non-blank counterpart IDs in one batch call. It then publishes the list and the unread
 * total in a single state update.
 */
package app.selderix.android.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.SocialRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DirectMessagesViewModel @Inject constructor(
    private val socialRepository: SocialRepository,
    private val userPrefs: UserPreferencesRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(DirectMessagesUiState())
    val uiState: StateFlow<DirectMessagesUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val userId = userPrefs.userId.first()
            val conversations = socialRepository.getConversations()

            // Resolve participant usernames
            val participantIds = conversations.map {
                // The counterpart is the side that is not the current user; if neither side
                // matches, participantA is used.
                if (it.participantA == userId) it.participantB else it.participantA
            }.filter { it.isNotBlank() }.distinct()
            val usernames = socialRepository.getUsernames(participantIds)

            val resolved = conversations.map { conv ->
                val otherId = if (conv.participantA == userId) conv.participantB else conv.participantA
                // Unresolved IDs fall back to their first 8 characters, so "abcdef123456" becomes
                // "abcdef12".
                val name = usernames[otherId] ?: otherId.take(8)
                conv.copy(displayName = name)
            }

            // The unread total is the sum over all conversations.
            val totalUnread = resolved.sumOf { it.unreadCount }
            _uiState.update { it.copy(conversations = resolved, isLoading = false, totalUnread = totalUnread) }
        }
    }
}
