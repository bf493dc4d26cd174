/*
 * Screen state for conversations; it starts loading, with no items and no unread messages.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.DmConversation

data class DirectMessagesUiState(
    val conversations: List<DmConversation> = emptyList(),
    val isLoading: Boolean = true,
    val totalUnread: Int = 0
)
