/*
 * Serializable row with only a profile's last_seen column, kept as a string.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileLastSeen(
    @SerialName("last_seen") val lastSeen: String
)
