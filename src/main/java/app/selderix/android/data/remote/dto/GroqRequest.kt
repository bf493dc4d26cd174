/*
 * Describes the JSON body of a chat-completion request for Gson, pairing a model and message list
 * with sampling defaults; stop stays null and stream false unless set.
 */
package app.selderix.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class GroqRequest(
    val model: String,
    val messages: List<MessageDto>,
    val temperature: Double = 0.85,
    @SerializedName("max_tokens") val maxTokens: Int = 2048,
    @SerializedName("top_p") val topP: Double = 0.95,
    @SerializedName("frequency_penalty") val frequencyPenalty: Double = 0.15,
    val stop: List<String>? = null,
    val stream: Boolean = false
)
