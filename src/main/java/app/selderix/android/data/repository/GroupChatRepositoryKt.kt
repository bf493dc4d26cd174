/*
 * Maps group chats from the remote record and from the stored entity into the domain model, and
 * from the domain model back into the entity.
 */
package app.selderix.android.data.repository

import app.selderix.android.data.local.GroupChatEntity
import app.selderix.android.data.remote.dto.SupabaseGroupChat
import app.selderix.android.domain.model.GroupChat

// ================================================================
// Mappers
// ================================================================

private val TAG = "GroupChatRepository"

/**
 * The remote characterIds value is kept as its toString text. createdAt and lastModified are set
 * to 0 rather than taken from the record, and isDraft is always false.
 */
internal fun SupabaseGroupChat.toDomain(): GroupChat {
    return GroupChat(
        id = id,
        title = title,
        characterIds = characterIds.toString(), // stored in string form
        createdAt = 0,
        lastModified = 0,
        isDraft = false,
    )
}

internal fun GroupChatEntity.toDomain(): GroupChat {
    return GroupChat(
        id = id,
        title = title,
        characterIds = characterIds,
        createdAt = createdAt,
        lastModified = lastModified,
        isDraft = isDraft,
    )
}

internal fun GroupChat.toEntity(): GroupChatEntity {
    return GroupChatEntity(
        id = id,
        title = title,
        characterIds = characterIds,
        createdAt = createdAt,
        lastModified = lastModified,
        isDraft = isDraft,
    )
}
