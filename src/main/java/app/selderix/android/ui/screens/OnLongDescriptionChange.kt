/*
 * Forwards each whole TextFieldValue, including its text and selection, unchanged to
 * viewModel.onLongDescriptionChange.
 */
package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue

internal class OnLongDescriptionChange(private val viewModel: CharacterEditViewModel) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) = viewModel.onLongDescriptionChange(value)
}
