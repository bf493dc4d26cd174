package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class RemoveGalleryImageReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "removeGalleryImage", "removeGalleryImage(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * The given string selects which gallery image to drop and is passed on unchanged.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).removeGalleryImage(p0)
    }
}
