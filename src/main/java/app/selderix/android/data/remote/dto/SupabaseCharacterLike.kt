/*
 * Maps one user-to-character like record to snake_case JSON keys with kotlinx.serialization.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupabaseCharacterLike(
    @SerialName("user_id") val userId: String,
    @SerialName("character_id") val characterId: String,
    @SerialName("created_at") val createdAt: String? = null
)
