/*
 * Hands each edited TextFieldValue, which carries text with selection and composition state, to
 * onGreetingChange.
 */
package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue

internal class OnGreetingChangeReference(private val viewModel: CharacterCreateViewModel) :
    Function1<TextFieldValue, Unit> {
    override fun invoke(value: TextFieldValue) {
        viewModel.onGreetingChange(value)
    }
}
