package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class OnNsfwChangeReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "onNsfwChange", "onNsfwChange(Z)V", 0), Function1<Boolean, Unit> {
    /**
     * The descriptor (Z)V names a primitive boolean, so the Boolean is unboxed for the call.
     */
    override fun invoke(p0: Boolean) {
        (receiver as CharacterCreateViewModel).onNsfwChange(p0)
    }
}
