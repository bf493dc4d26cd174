/*
 * Serializable payload holding a single string, encoded under the JSON key "fcm_token".
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileFcmToken(
    @SerialName("fcm_token") val fcmToken: String
)
