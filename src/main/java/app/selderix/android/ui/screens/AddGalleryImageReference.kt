/*
 * Adapts addGalleryImage to a function value, passing each URI string through.
 */
package app.selderix.android.ui.screens

internal class AddGalleryImageReference(private val viewModel: CharacterCreateViewModel) :
    Function1<String, Unit> {
    override fun invoke(uri: String) {
        viewModel.addGalleryImage(uri)
    }
}
