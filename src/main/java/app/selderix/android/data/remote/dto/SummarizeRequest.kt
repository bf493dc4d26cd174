/*
 * Gson request body holding the messages and both names; SerializedName fixes the camelCase JSON
 * keys.
 */
package app.selderix.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SummarizeRequest(
    val messages: List<MessageDto>,
    @SerializedName("characterName") val characterName: String,
    @SerializedName("userName") val userName: String
)
