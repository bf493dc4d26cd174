package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class OnLongDescriptionChangeReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "onLongDescriptionChange", "onLongDescriptionChange(Landroidx/compose/ui/text/input/TextFieldValue;)V", 0), Function1<TextFieldValue, Unit> {
    /**
     * Takes the whole TextFieldValue, so selection and composition reach the view model along with
     * the text.
     */
    override fun invoke(p0: TextFieldValue) {
        (receiver as CharacterCreateViewModel).onLongDescriptionChange(p0)
    }
}
