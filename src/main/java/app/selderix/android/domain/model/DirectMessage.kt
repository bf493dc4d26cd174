package app.selderix.android.domain.model

import kotlinx.serialization.Serializable

/**
 * A single direct message.
 */
@Serializable
data class DirectMessage(
    val id:             String,
    val conversationId: String,
    val senderId:       String,
    val body:           String,
    val createdAt:      String = "",
)
