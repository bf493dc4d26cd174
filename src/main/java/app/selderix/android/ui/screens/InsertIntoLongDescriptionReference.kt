package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class InsertIntoLongDescriptionReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "insertIntoLongDescription", "insertIntoLongDescription(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * The arity of 1 in the constructor must match the single String passed through here.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).insertIntoLongDescription(p0)
    }
}
