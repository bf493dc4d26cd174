/*
 * Serializes a new comment record, mapping property names to snake_case keys; parentCommentId
 * defaults to null when no parent is given.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommentInsert(
  val id: String,
  @SerialName("user_id") val userId: String,
  @SerialName("character_id") val characterId: String,
  val content: String,
  @SerialName("parent_comment_id") val parentCommentId: String? = null,
)
