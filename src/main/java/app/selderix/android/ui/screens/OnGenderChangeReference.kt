package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class OnGenderChangeReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "onGenderChange", "onGenderChange(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * The receiver must be a CharacterCreateViewModel; any other value, including null, makes this
     * cast throw.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).onGenderChange(p0)
    }
}
