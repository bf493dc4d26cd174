package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character
import kotlin.jvm.internal.FunctionReferenceImpl

private class ExportCharacterAction(
    viewModel: CharacterListViewModel,
) : FunctionReferenceImpl(1, viewModel, CharacterListViewModel::class.java, "exportCharacter", "exportCharacter(Lapp/selderix/android/domain/model/Character;)V", 0),
    (Character) -> Unit {
    override fun invoke(character: Character) {
        (receiver as CharacterListViewModel).exportCharacter(character)
    }
}
