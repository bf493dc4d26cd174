/*
 * Serializable scenario record whose camelCase properties are written as snake_case JSON keys
 * through @SerialName.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so every encoded object carries all eight keys, and tags travel
 * as one plain string.
 */
@Serializable
data class SupabaseScenarioUpsert(
    val id: String,
    @SerialName("user_id") val userId: String,
    val title: String,
    @SerialName("world_description") val worldDescription: String,
    val intro: String,
    val tags: String,
    @SerialName("is_published") val isPublished: Boolean,
    @SerialName("is_nsfw") val isNsfw: Boolean
)
