/*
 * Serializable payload holding just the is_published flag under its snake_case JSON key.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupabaseScenarioSetPublished(
    @SerialName("is_published") val isPublished: Boolean,
)
