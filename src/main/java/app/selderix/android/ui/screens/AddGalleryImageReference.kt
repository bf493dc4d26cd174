package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class AddGalleryImageReference(private val receiver: CharacterCreateViewModel) :
    Function1<String, Unit> {
    /**
     * Passes the image string as given; this forwarder does not check for blanks or duplicates.
     */
    override fun invoke(uri: String) {
        receiver.addGalleryImage(uri)
    }
}
