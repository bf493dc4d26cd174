package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue

// callable references
@Suppress("ClassName")
internal class OnPrologueChangeReference(private val receiver: Any?) :
    Function1<TextFieldValue, Unit> {
    /**
     * The full TextFieldValue is forwarded, so the view model receives the selection as well as
     * the text.
     */
    override fun invoke(p0: TextFieldValue) {
        (receiver as CharacterCreateViewModel).onPrologueChange(p0)
    }
}
