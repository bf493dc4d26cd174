package app.selderix.android.domain.model

import kotlinx.serialization.Serializable

/**
 * Leaderboard entry model
 */

@Serializable
data class LeaderboardEntry(
    val rank: Int,
    val userId: String,
    val displayName: String = "",
    val characterId: String = "",
    val characterName: String = "",
    val score: Long = 0
)
