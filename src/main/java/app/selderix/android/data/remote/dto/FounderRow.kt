package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of the founders table; only whether a row exists for the user matters.
 */
@Serializable
data class FounderRow(
    @SerialName("user_id") val userId: String
)
