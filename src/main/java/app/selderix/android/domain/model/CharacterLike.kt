/*
 * Serializable link between a user and a character; createdAt defaults to an empty string when
 * absent.
 */
package app.selderix.android.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class CharacterLike(
    val userId: String,
    val characterId: String,
    val createdAt: String = ""
)
