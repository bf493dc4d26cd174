package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class ExportCharacterAction(
    private val receiver: CharacterListViewModel,
) :
    (Character) -> Unit {
    override fun invoke(character: Character) {
        (receiver as CharacterListViewModel).exportCharacter(character)
    }
}
