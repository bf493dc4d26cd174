package app.selderix.android.data.repository

/**
 * Summary of a span of conversation turns remembered by a character.
 */
data class CharacterMemory(
    val id: String,
    val characterId: String,
    val conversationId: String,
    val summary: String,
    val turnStart: Int,      // first turn covered
    val turnEnd: Int,        // last turn covered
    val createdAt: Long,
    val importance: Int,
)
