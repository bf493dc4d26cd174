/*
 * Holds a group chat; defaults give a random UUID id, current-time timestamps and draft status.
 */
package app.selderix.android.domain.model

import java.util.UUID

data class GroupChat(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val characterIds: String = "[]", // Serialized JSON array of character IDs
    val createdAt: Long = System.currentTimeMillis(),
    val lastModified: Long = System.currentTimeMillis(),
    val isDraft: Boolean = true
)
