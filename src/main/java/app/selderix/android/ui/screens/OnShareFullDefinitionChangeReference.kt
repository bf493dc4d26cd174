package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class OnShareFullDefinitionChangeReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "onShareFullDefinitionChange", "onShareFullDefinitionChange(Z)V", 0), Function1<Boolean, Unit> {
    /**
     * Same (Z)V shape as the NSFW toggle; renaming the target means updating the name string too.
     */
    override fun invoke(p0: Boolean) {
        (receiver as CharacterCreateViewModel).onShareFullDefinitionChange(p0)
    }
}
