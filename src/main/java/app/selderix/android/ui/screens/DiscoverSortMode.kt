package app.selderix.android.ui.screens

/** Sort modes for the discover deck. */
enum class DiscoverSortMode { DEFAULT, NEWEST, TRENDING, MOST_LIKED }
