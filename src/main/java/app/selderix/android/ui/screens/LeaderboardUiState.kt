/*
 * Holds the leaderboard screen's state: the chosen tab index, one entry list per tab, and a
 * loading flag that starts true.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.LeaderboardEntry

data class LeaderboardUiState(
    val selectedTab: Int = 0, // 0=Characters, 1=Creators, 2=Chatters
    val topCharacters: List<LeaderboardEntry> = emptyList(),
    val topCreators: List<LeaderboardEntry> = emptyList(),
    val topChatters: List<LeaderboardEntry> = emptyList(),
    val isLoading: Boolean = true,
)
