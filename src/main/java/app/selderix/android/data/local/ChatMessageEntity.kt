package app.selderix.android.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Group chats and scenarios store their messages under their own id as characterId.
 */
@Entity(tableName = "chat_messages")
data class ChatMessageEntity(
    @PrimaryKey val id: String,
    val characterId: String,
    val role: String,
    val content: String,
    val timestamp: Long,
    @ColumnInfo(defaultValue = "0") val isNarrator: Boolean = false,
)
