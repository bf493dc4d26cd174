package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue

// callable references
@Suppress("ClassName")
internal class OnLongDescriptionChangeReference(private val receiver: Any?) :
    Function1<TextFieldValue, Unit> {
    /**
     * Takes the whole TextFieldValue, so selection and composition reach the view model along with
     * the text.
     */
    override fun invoke(p0: TextFieldValue) {
        (receiver as CharacterCreateViewModel).onLongDescriptionChange(p0)
    }
}
