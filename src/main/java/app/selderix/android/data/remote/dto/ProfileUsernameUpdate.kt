/*
 * Serializable body whose only field is the username of a profile update.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProfileUsernameUpdate(
    val username: String
)
