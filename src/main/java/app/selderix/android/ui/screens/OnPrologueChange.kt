/*
 * Forwards each whole TextFieldValue, including its text and selection, to
 * viewModel.onPrologueChange.
 */
package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue

internal class OnPrologueChange(private val viewModel: CharacterEditViewModel) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) = viewModel.onPrologueChange(value)
}
