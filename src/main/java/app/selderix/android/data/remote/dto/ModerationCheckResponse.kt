/*
 * Reads a moderation verdict as a safe flag with an optional reason that is null when absent.
 */
package app.selderix.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ModerationCheckResponse(
    @SerializedName("safe") val safe: Boolean,
    @SerializedName("reason") val reason: String? = null
)
