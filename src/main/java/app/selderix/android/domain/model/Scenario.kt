package app.selderix.android.domain.model

import java.util.UUID

/**
 * A scenario binds multiple characters with a shared world description.
 * castIds is a JSON-serialized list of character UUIDs.
 */
data class Scenario(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val worldDescription: String = "",
    val intro: String = "",
    val castIds: String = "[]", // JSON: ["character-uuid-1", "character-uuid-2"]
    val tags: String = "",
    val isDraft: Boolean = true,
    val isNsfw: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val lastModified: Long = System.currentTimeMillis()
)
