package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class OnTagsChangeReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "onTagsChange", "onTagsChange(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * Tags arrive as one raw String; nothing here splits or trims them.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).onTagsChange(p0)
    }
}
