package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class DuplicateCharacterAction(
    private val viewModel: CharacterListViewModel,
) :
    (Character) -> Unit {
    /**
     * Forwards to the view model given to the constructor.
     */
    override fun invoke(character: Character) {
        viewModel.duplicateCharacter(character)
    }
}
