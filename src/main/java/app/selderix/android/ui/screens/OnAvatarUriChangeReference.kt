package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class OnAvatarUriChangeReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "onAvatarUriChange", "onAvatarUriChange(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * The avatar value goes straight through; an empty string is forwarded, not filtered.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).onAvatarUriChange(p0)
    }
}
