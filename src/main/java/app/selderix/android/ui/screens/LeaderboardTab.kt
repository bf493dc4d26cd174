package app.selderix.android.ui.screens

/** Tabs available on the leaderboard screen. */
enum class LeaderboardTab { CHARACTERS, CREATORS, CHATTERS }
