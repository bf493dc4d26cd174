/*
 * Group chat payload for an upsert, with properties serialized under snake_case keys.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * characterIds holds raw JSON, so its shape is not checked here.
 */
@Serializable
data class SupabaseGroupChatUpsert(
    val id: String,
    @SerialName("user_id") val userId: String,
    val title: String,
    @SerialName("character_ids") val characterIds: JsonElement,
    @SerialName("is_published") val isPublished: Boolean,
)
