package app.selderix.android.domain.model

import kotlinx.serialization.Serializable

/**
 * createdAt, authorName and likeCount may be absent when deserializing; defaults fill them.
 */
@Serializable
data class CharacterComment(
    val id: String,
    val userId: String,
    val characterId: String,
    val body: String,
    val createdAt: String = "",
    val authorName: String = "",
    val likeCount: Int = 0
)
