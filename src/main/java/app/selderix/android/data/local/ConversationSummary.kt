package app.selderix.android.data.local

/**
 * One row of ChatMessageDao.getRecentConversations: content is the text of the latest message.
 */
data class ConversationSummary(
    val characterId: String,
    val content: String,
    val lastMessageTime: Long,
    val messageCount: Int,
)
