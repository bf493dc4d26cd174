/*
 * Adapts the view model's exportCharacter into a plain character callback, passing each invoked
 * character straight through.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class ExportCharacterAction(
    private val viewModel: CharacterListViewModel,
) :
    (Character) -> Unit {
    override fun invoke(character: Character) {
        viewModel.exportCharacter(character)
    }
}
