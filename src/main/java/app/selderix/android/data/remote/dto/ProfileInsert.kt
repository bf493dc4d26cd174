/*
 * Serializable payload of id and email strings; username may be omitted and defaults to null.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProfileInsert(
    val id: String,
    val email: String,
    val username: String? = null
)
