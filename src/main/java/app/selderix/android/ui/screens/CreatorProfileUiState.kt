/*
 * Screen state for a creator profile: characters and a loading flag.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

data class CreatorProfileUiState(
    val characters: List<Character> = emptyList(),
    val isLoading: Boolean = true,
)
