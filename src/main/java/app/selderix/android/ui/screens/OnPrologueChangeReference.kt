/*
 * Lets a text field's change callback reach onPrologueChange directly, passing the TextFieldValue
 * with its selection.
 */
package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue

internal class OnPrologueChangeReference(private val viewModel: CharacterCreateViewModel) :
    Function1<TextFieldValue, Unit> {
    override fun invoke(value: TextFieldValue) {
        viewModel.onPrologueChange(value)
    }
}
