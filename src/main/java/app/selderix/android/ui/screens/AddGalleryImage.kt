/*
 * Wraps viewModel.addGalleryImage as a (String) -> Unit callback, forwarding each value unchanged.
 */
package app.selderix.android.ui.screens

internal class AddGalleryImage(private val viewModel: CharacterEditViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.addGalleryImage(value)
}
