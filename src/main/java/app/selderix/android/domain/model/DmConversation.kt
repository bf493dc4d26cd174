/*
 * Serializable two-participant conversation record; fields after the two participants have
 * defaults, so decoded input may omit them.
 */
package app.selderix.android.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class DmConversation(
    val id: String,
    val participantA: String,
    val participantB: String,
    val lastMessage: String = "",
    val updatedAt: String = "",
    val unreadCount: Int = 0,
    val displayName: String = ""
)
