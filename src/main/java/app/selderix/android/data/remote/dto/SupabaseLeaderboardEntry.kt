/*
 * Leaderboard row decoded from JSON, keyed by snake_case field names.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only userId is required; absent rank and score become 0, and absent names and characterId become
 * null.
 */
@Serializable
data class SupabaseLeaderboardEntry(
    val rank: Int = 0,
    @SerialName("user_id") val userId: String,
    @SerialName("display_name") val displayName: String? = null,
    @SerialName("character_id") val characterId: String? = null,
    @SerialName("character_name") val characterName: String? = null,
    val score: Long = 0,
)
