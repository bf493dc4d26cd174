package app.selderix.android.ui.screens

// ── State ─────────────────────────────────────────────────────────────────────

data class DiscoverUiState(
    /** The deck of items to be swiped. */
    val cards: List<DiscoverItem> = emptyList(),
    /** True during the very first load. */
    val isLoading: Boolean = true,
    /** True while a background refresh is running. */
    val isRefreshing: Boolean = false,
    /** Index in [cards] of the card currently at the top of the deck. */
    val currentIndex: Int = 0,
)
