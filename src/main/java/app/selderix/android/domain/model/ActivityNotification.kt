/*
 * Serializable notification record in which only id, userId and type are required to construct or
 * decode it.
 */
package app.selderix.android.domain.model

import kotlinx.serialization.Serializable

/**
 * Fields left out of the input decode to their defaults, which are empty strings or false.
 */
@Serializable
data class ActivityNotification(
    val id: String,
    val userId: String,
    val type: String,
    val actorId: String = "",
    val resourceId: String = "",
    val body: String = "",
    val isRead: Boolean = false,
    val createdAt: String = "",
)
