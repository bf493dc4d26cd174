package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class OnPublicBioChangeReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "onPublicBioChange", "onPublicBioChange(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * A wrong receiver type fails here, at call time, not when the reference is built.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).onPublicBioChange(p0)
    }
}
