/*
 * Immutable record of one character's chat message, whose id and timestamp default to a random
 * UUID and the current epoch milliseconds.
 */
package app.selderix.android.domain.model

import java.util.UUID

data class ChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val characterId: String,
    val role: String,
    val content: String,
    val timestamp: Long = System.currentTimeMillis(),
    val isNarrator: Boolean = false,
)
