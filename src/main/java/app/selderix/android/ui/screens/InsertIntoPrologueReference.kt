package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class InsertIntoPrologueReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "insertIntoPrologue", "insertIntoPrologue(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * The name and descriptor strings identify insertIntoPrologue and must change together with
     * that method.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).insertIntoPrologue(p0)
    }
}
