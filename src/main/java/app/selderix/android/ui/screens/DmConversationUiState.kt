/*
 * Holds the display state of one direct-message conversation in read-only properties.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.DirectMessage

/**
 * Default values describe a screen that is still loading and has no messages yet.
 */
data class DmConversationUiState(
    val messages: List<DirectMessage> = emptyList(),
    val otherUserName: String = "",
    val conversationId: String = "",
    val isLoading: Boolean = true,
    val isSending: Boolean = false,
    val currentUserId: String = ""
)
