package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class InsertIntoIntroReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "insertIntoIntro", "insertIntoIntro(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * Only the text to insert is passed; this forwarder does not decide where it lands.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).insertIntoIntro(p0)
    }
}
