package app.selderix.android.domain.model

import kotlinx.serialization.Serializable

/**
 * createdAt, username and likeCount may be absent when deserializing; defaults fill them.
 */
@Serializable
data class CharacterComment(
    val id: String,
    val userId: String,
    val characterId: String,
    val body: String,
    val createdAt: String = "",
    val username: String = "",
    val likeCount: Int = 0
)
