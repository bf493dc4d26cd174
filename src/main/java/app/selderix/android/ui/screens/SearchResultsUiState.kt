package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

/**
 * UI State for Search Results Screen
 */
data class SearchResultsUiState(
    val results: List<Character> = emptyList(),
    val isLoading: Boolean = true,
    val query: String = "",
    val activeTag: String = "",
    val sort: SearchSort = SearchSort.RELEVANCE,
    val totalCount: Int = 0
)
