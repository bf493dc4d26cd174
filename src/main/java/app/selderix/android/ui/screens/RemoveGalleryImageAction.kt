/*
 * Captures one URI so a no-argument click handler can call onRemoveImage with it.
 */
package app.selderix.android.ui.screens

internal class RemoveGalleryImageAction(private val onRemoveImage: (String) -> Unit, private val uri: String) : () -> Unit {
    override fun invoke() {
        onRemoveImage.invoke(uri)
    }
}
