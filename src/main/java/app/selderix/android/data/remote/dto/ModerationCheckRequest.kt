/*
 * Bundles seven character text fields, with tags as one string, into a moderation check body whose
 * JSON keys equal the property names.
 */
package app.selderix.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ModerationCheckRequest(
    @SerializedName("name") val name: String,
    @SerializedName("publicBio") val publicBio: String,
    @SerializedName("tags") val tags: String,
    @SerializedName("longDescription") val longDescription: String,
    @SerializedName("intro") val intro: String,
    @SerializedName("prologue") val prologue: String,
    @SerializedName("greeting") val greeting: String
)
