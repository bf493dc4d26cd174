package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Update payload for a character's `is_published` flag.
 */
@Serializable
data class SupabaseCharacterUnpublish(
    @SerialName("is_published")
    val isPublished: Boolean
)
