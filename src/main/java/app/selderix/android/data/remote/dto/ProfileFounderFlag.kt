/*
 * Serializable payload holding a single boolean, encoded and decoded under the key "is_founder".
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileFounderFlag(
    @SerialName("is_founder") val isFounder: Boolean
)
