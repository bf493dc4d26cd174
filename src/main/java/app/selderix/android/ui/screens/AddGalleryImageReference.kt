package app.selderix.android.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// callable references
@Suppress("ClassName")
internal class AddGalleryImageReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CharacterCreateViewModel::class.java, "addGalleryImage", "addGalleryImage(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * Passes the image string as given; this forwarder does not check for blanks or duplicates.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).addGalleryImage(p0)
    }
}
