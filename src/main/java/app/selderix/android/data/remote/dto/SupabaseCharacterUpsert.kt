package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Serialized with snake_case keys; the trailing null-default fields are left out of the JSON
 * unless encodeDefaults is set, while a null avatarUri is always sent.
 */
@Serializable
data class SupabaseCharacterUpsert(
    val id: String,
    @SerialName("user_id") val userId: String,
    val name: String,
    @SerialName("public_bio") val publicBio: String,
    val tags: String,
    @SerialName("avatar_uri") val avatarUri: String?,
    @SerialName("image_gallery") val imageGallery: String,
    @SerialName("is_published") val isPublished: Boolean,
    @SerialName("is_nsfw") val isNsfw: Boolean,
    val gender: String,
    val greeting: String,
    @SerialName("long_description") val longDescription: String? = null,
    val intro: String? = null,
    val prologue: String? = null,
    val data: JsonObject? = null,
)
