/*
 * Maps a group chat JSON row with snake_case keys to Kotlin properties; characterIds stays a raw
 * JsonElement, so it accepts any JSON shape.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * When decoding, a missing is_published key becomes true and a missing created_at key becomes
 * null.
 */
@Serializable
data class SupabaseGroupChat(
    val id: String,
    @SerialName("user_id") val userId: String,
    val title: String,
    @SerialName("character_ids") val characterIds: JsonElement,
    @SerialName("is_published") val isPublished: Boolean = true,
    @SerialName("created_at") val createdAt: String? = null,
)
