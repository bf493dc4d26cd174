package app.selderix.android.ui.screens

internal class RemoveGalleryImageReference(private val receiver: CharacterCreateViewModel) :
    Function1<String, Unit> {
    /**
     * The given string selects which gallery image to drop and is passed on unchanged.
     */
    override fun invoke(uri: String) {
        receiver.removeGalleryImage(uri)
    }
}
