package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class OnIntroChangeReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "onIntroChange", "onIntroChange(Landroidx/compose/ui/text/input/TextFieldValue;)V", 0), Function1<TextFieldValue, Unit> {
    /**
     * TextFieldValue keeps the cursor and selection with the text, unlike the String-based
     * insertIntoIntro.
     */
    override fun invoke(p0: TextFieldValue) {
        (receiver as CharacterCreateViewModel).onIntroChange(p0)
    }
}
