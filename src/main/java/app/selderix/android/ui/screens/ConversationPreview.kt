/*
 * One row of the chat list: a character's identity and avatar plus its latest message details.
 */
package app.selderix.android.ui.screens

data class ConversationPreview(
    val characterId: String,
    val characterName: String,
    val avatarUri: String?,
    val lastMessageContent: String,
    val lastMessageTime: Long,
    val messageCount: Int,
)
