/*
 * Holds one report row for kotlinx.serialization, mapping the Kotlin property names to snake_case
 * JSON keys such as reporter_id.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportInsert(
    val id: String,
    @SerialName("reporter_id") val reporterId: String,
    @SerialName("character_id") val characterId: String,
    val reason: String
)
