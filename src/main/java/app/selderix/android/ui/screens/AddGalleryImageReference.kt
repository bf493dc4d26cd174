package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class AddGalleryImageReference(private val receiver: Any?) :
    Function1<String, Unit> {
    /**
     * Passes the image string as given; this forwarder does not check for blanks or duplicates.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).addGalleryImage(p0)
    }
}
