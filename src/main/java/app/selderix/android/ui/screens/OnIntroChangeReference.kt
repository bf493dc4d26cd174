package app.selderix.android.ui.screens

import androidx.compose.ui.text.input.TextFieldValue

// callable references
@Suppress("ClassName")
internal class OnIntroChangeReference(private val receiver: Any?) :
    Function1<TextFieldValue, Unit> {
    /**
     * TextFieldValue keeps the cursor and selection with the text, unlike the String-based
     * insertIntoIntro.
     */
    override fun invoke(p0: TextFieldValue) {
        (receiver as CharacterCreateViewModel).onIntroChange(p0)
    }
}
