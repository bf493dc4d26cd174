package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Full character DTO matching the server schema.
 * The `translations` field is kept as a raw JSON object.
 */
@Serializable
data class SupabaseCharacter(
    val id: String,
    @SerialName("user_id") val userId: String,
    val name: String,
    @SerialName("public_bio") val publicBio: String = "",
    val tags: String = "",
    @SerialName("avatar_uri") val avatarUri: String? = null,
    @SerialName("image_gallery") val imageGallery: String = "[]",
    @SerialName("is_published") val isPublished: Boolean = true,
    @SerialName("is_nsfw") val isNsfw: Boolean = false,
    val gender: String = "",
    val greeting: String = "",
    @SerialName("long_description") val longDescription: String? = null,
    val intro: String? = null,
    val prologue: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    val translations: JsonObject? = null
)
