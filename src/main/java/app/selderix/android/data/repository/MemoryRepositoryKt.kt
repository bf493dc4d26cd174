/*
 * Copies character memory summaries, with their turn range, importance and owning conversation,
 * field for field between the stored entity and the CharacterMemory model.
 */
package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterMemoryEntity

internal fun CharacterMemoryEntity.toDomain() = CharacterMemory(
    id              = id,
    characterId     = characterId,
    conversationId  = conversationId,
    summary         = summary,
    turnStart       = turnStart,
    turnEnd         = turnEnd,
    createdAt       = createdAt,
    importance      = importance
)

internal fun CharacterMemory.toEntity() = CharacterMemoryEntity(
    id              = id,
    characterId     = characterId,
    conversationId  = conversationId,
    summary         = summary,
    turnStart       = turnStart,
    turnEnd         = turnEnd,
    createdAt       = createdAt,
    importance      = importance
)
