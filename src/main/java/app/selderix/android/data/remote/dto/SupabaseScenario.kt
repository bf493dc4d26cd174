/*
 * Maps a scenario record to and from JSON, pairing snake_case keys with Kotlin property names
 * through SerialName.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from incoming JSON, and createdAt stays null when absent.
 */
@Serializable
data class SupabaseScenario(
    val id: String,
    @SerialName("user_id") val userId: String,
    val title: String,
    @SerialName("world_description") val worldDescription: String = "",
    val intro: String = "",
    val tags: String = "",
    @SerialName("is_published") val isPublished: Boolean = true,
    @SerialName("is_nsfw") val isNsfw: Boolean = false,
    @SerialName("created_at") val createdAt: String? = null,
)
