package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class DuplicateCharacterAction(
    private val receiver: CharacterListViewModel,
) :
    (Character) -> Unit {
    /**
     * receiver is the view model given to the constructor.
     */
    override fun invoke(character: Character) {
        (receiver as CharacterListViewModel).duplicateCharacter(character)
    }
}
