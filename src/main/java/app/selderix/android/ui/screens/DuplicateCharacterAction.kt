package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character
import kotlin.jvm.internal.FunctionReferenceImpl

private class DuplicateCharacterAction(
    viewModel: CharacterListViewModel,
) : FunctionReferenceImpl(1, viewModel, CharacterListViewModel::class.java, "duplicateCharacter", "duplicateCharacter(Lapp/selderix/android/domain/model/Character;)V", 0),
    (Character) -> Unit {
    /**
     * receiver is the view model given to the constructor.
     */
    override fun invoke(character: Character) {
        (receiver as CharacterListViewModel).duplicateCharacter(character)
    }
}
