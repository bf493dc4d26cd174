package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class OnPrologueChangeReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "onPrologueChange", "onPrologueChange(Landroidx/compose/ui/text/input/TextFieldValue;)V", 0), Function1<TextFieldValue, Unit> {
    /**
     * The full TextFieldValue is forwarded, so the view model receives the selection as well as
     * the text.
     */
    override fun invoke(p0: TextFieldValue) {
        (receiver as CharacterCreateViewModel).onPrologueChange(p0)
    }
}
