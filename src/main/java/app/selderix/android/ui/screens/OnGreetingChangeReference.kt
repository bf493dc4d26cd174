package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class OnGreetingChangeReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "onGreetingChange", "onGreetingChange(Landroidx/compose/ui/text/input/TextFieldValue;)V", 0), Function1<TextFieldValue, Unit> {
    /**
     * Greeting edits carry a TextFieldValue, while insertIntoGreeting takes only a plain String to
     * insert.
     */
    override fun invoke(p0: TextFieldValue) {
        (receiver as CharacterCreateViewModel).onGreetingChange(p0)
    }
}
