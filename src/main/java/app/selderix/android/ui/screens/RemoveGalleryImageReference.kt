/*
 * Adapts removeGalleryImage to a function value that forwards the URI to remove.
 */
package app.selderix.android.ui.screens

internal class RemoveGalleryImageReference(private val viewModel: CharacterCreateViewModel) :
    Function1<String, Unit> {
    override fun invoke(uri: String) {
        viewModel.removeGalleryImage(uri)
    }
}
