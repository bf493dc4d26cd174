/*
 * Draws the wallpaper choice at one list index as a thumbnail, works out whether it is selected,
 * and on click reports the choice through the two callbacks.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ChatBackgroundItemContent(
    private val items: List<String>,
    private val wallpaperEnabled: Boolean,
    private val wallpaperImageUri: String,
    private val onEnabledChange: (Boolean) -> Unit,
    private val onImageSelect: (String) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val imageUri = items[index]
        // An empty URI is the "no wallpaper" entry.
        val isSelected = if (imageUri.isEmpty()) !wallpaperEnabled else wallpaperEnabled && imageUri == wallpaperImageUri
        WallpaperThumbnail(
            imageUri = imageUri,
            isSelected = isSelected,
            onClick = {
                if (imageUri.isEmpty()) {
                    onEnabledChange(false)
                } else {
                    onImageSelect(imageUri)
                    // Picking an image while wallpaper is off sets the image first, then turns
                    // wallpaper on.
                    if (!wallpaperEnabled) onEnabledChange(true)
                }
            }
        )
    }
}
