/*
 * Serializable follower-to-following link; createdAt defaults to empty, so decoded input may omit
 * it.
 */
package app.selderix.android.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Follow(
    val followerId: String,
    val followingId: String,
    val createdAt: String = ""
)
