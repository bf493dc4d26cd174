package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class InsertIntoGreetingReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "insertIntoGreeting", "insertIntoGreeting(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * Forwards the text unchanged; the name and descriptor strings above must keep naming
     * insertIntoGreeting(String).
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).insertIntoGreeting(p0)
    }
}
