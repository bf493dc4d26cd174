/*
 * Screen state for a character list; by default it is loading and has no characters yet.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

data class CharacterListUiState(
    val characters: List<Character> = emptyList(),
    val isLoading: Boolean = true,
    )
