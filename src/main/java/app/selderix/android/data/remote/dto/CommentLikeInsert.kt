/*
 * Serializes one user id and comment id pair under the snake_case keys user_id and comment_id.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommentLikeInsert(
    @SerialName("user_id") val userId: String,
    @SerialName("comment_id") val commentId: String,
)
