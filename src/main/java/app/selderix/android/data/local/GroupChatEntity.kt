/*
 * Row of group_chats keyed by id; a new row starts as a draft with no members unless the caller
 * passes otherwise.
 */
package app.selderix.android.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "group_chats")
data class GroupChatEntity(
    @PrimaryKey val id: String,
    val title: String,
    val characterIds: String = "[]", // JSON array of character IDs
    val createdAt: Long,
    val lastModified: Long,
    val isDraft: Boolean = true,
)
