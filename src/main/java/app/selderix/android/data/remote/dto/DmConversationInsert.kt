/*
 * Serializes a conversation id together with its list of participant ids.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id field keeps its Kotlin name as its key, while participantIds is written as
 * participant_ids.
 */
@Serializable
data class DmConversationInsert(
    val id: String,
    @SerialName("participant_ids") val participantIds: List<String>,
)
