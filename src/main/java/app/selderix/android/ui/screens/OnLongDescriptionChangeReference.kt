/*
 * Adapts onLongDescriptionChange to a function value that receives the full TextFieldValue, text
 * and selection alike.
 */
package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue

internal class OnLongDescriptionChangeReference(private val viewModel: CharacterCreateViewModel) :
    Function1<TextFieldValue, Unit> {
    override fun invoke(value: TextFieldValue) {
        viewModel.onLongDescriptionChange(value)
    }
}
