/*
 * Copies chat messages field for field between the stored entity and the domain model; the message
 * repository uses these mappers on every read and write.
 */
package app.selderix.android.data.repository

import app.selderix.android.data.local.ChatMessageEntity
import app.selderix.android.domain.model.ChatMessage

// ================================================================
// Mappers
// ================================================================

internal fun ChatMessageEntity.toDomain(): ChatMessage {
    return ChatMessage(
            id = id,
            characterId = characterId,
            role = role,
            content = content,
            timestamp = timestamp,
            isNarrator = isNarrator
    )
}

/**
 * Keep both mappers in step, because a field added to only one side is lost on a round trip.
 */
internal fun ChatMessage.toEntity(): ChatMessageEntity {
    return ChatMessageEntity(
            id = id,
            characterId = characterId,
            role = role,
            content = content,
            timestamp = timestamp,
            isNarrator = isNarrator
    )
}
