/*
 * Passes the whole TextFieldValue, selection included, to onIntroChange as a function value.
 */
package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue

internal class OnIntroChangeReference(private val viewModel: CharacterCreateViewModel) :
    Function1<TextFieldValue, Unit> {
    override fun invoke(value: TextFieldValue) {
        viewModel.onIntroChange(value)
    }
}
