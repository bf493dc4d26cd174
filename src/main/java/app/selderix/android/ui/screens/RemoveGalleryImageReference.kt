package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class RemoveGalleryImageReference(private val receiver: Any?) :
    Function1<String, Unit> {
    /**
     * The given string selects which gallery image to drop and is passed on unchanged.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).removeGalleryImage(p0)
    }
}
