/*
 * Carries a conversation's last message text and its time for serialization under snake_case keys.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The time is a plain String, so this class does not check its format.
 */
@Serializable
data class DmConversationUpdate(
    @SerialName("last_message") val lastMessage: String,
    @SerialName("last_message_at") val lastMessageAt: String,
)
