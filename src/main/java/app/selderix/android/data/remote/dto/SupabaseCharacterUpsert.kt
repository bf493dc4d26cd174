package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Serialized with snake_case keys; a null avatarUri or definition field is always sent, so an
 * upsert clears a definition that is no longer shared; data is left out when null.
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
    @SerialName("long_description") val longDescription: String?,
    val intro: String?,
    val prologue: String?,
    val data: JsonObject? = null,
)
