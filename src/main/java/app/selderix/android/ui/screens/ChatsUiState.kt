/*
 * Screen state for the chat list: the conversation previews and a loading flag.
 */
package app.selderix.android.ui.screens

data class ChatsUiState(
    val conversations: List<ConversationPreview> = emptyList(),
    val isLoading: Boolean = true,
)
