/*
 * An immutable snapshot of the search screen, where a null activeTag and a genderPreference of
 * "everyone" mean no filter.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

data class SearchUiState(
    val results: List<Character> = emptyList(),
    val isLoading: Boolean = false,
    val activeTag: String? = null,
    val sort: SearchSort = SearchSort.RELEVANCE,
    val genderPreference: String = "everyone", // everyone / female / male / other
)
