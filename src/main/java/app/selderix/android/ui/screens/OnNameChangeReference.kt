package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class OnNameChangeReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "onNameChange", "onNameChange(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * The name text reaches the view model with no trimming or length limit here.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).onNameChange(p0)
    }
}
