/*
 * Profile row for kotlinx.serialization; username and display_name fall back to null when absent.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileRow(
    val id: String,
    val username: String? = null,
    @SerialName("display_name") val displayName: String? = null
)
