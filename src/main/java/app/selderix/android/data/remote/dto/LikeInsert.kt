/*
 * Links a user to a character as a record that kotlinx.serialization encodes under snake_case
 * keys.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LikeInsert(
    @SerialName("user_id") val userId: String,
    @SerialName("character_id") val characterId: String
)
