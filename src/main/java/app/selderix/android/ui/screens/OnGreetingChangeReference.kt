package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue

// callable references
@Suppress("ClassName")
internal class OnGreetingChangeReference(private val receiver: Any?) :
    Function1<TextFieldValue, Unit> {
    /**
     * Greeting edits carry a TextFieldValue, while insertIntoGreeting takes only a plain String to
     * insert.
     */
    override fun invoke(p0: TextFieldValue) {
        (receiver as CharacterCreateViewModel).onGreetingChange(p0)
    }
}
