/*
 * Wraps viewModel.removeGalleryImage as a (String) -> Unit callback, forwarding each value
 * unchanged.
 */
package app.selderix.android.ui.screens

internal class RemoveGalleryImage(private val viewModel: CharacterEditViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.removeGalleryImage(value)
}
