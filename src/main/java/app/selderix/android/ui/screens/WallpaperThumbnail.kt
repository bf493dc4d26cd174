/*
 * Draws one tappable wallpaper choice at a fixed 72 by 112 dp size. An empty URI shows the "none"
 * label instead of an image. A selected tile gets a thicker border in the primary colour.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.selderix.android.R
import coil3.compose.AsyncImage

/** One wallpaper choice; an empty [imageUri] is the "none" entry. The selected one is outlined. */
@Composable
fun WallpaperThumbnail(imageUri: String, isSelected: Boolean, onClick: () -> Unit) {
    // The same shape serves the Surface and the clip, so the ripple and the cropped image keep the
    // same rounded corners.
    val shape = RoundedCornerShape(8.dp)
    // An unselected tile still has a 1dp border, but it is transparent, so its frame matches a
    // selected one.
    Surface(
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceVariant,
        border = BorderStroke(if (isSelected) 3.dp else 1.dp, if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent),
        modifier = Modifier.padding(4.dp).size(width = 72.dp, height = 112.dp).clip(shape).clickable(onClick = onClick),
    ) {
        Box(contentAlignment = Alignment.Center) {
            // An empty string is the only case that shows text rather than loading an image.
            if (imageUri.isEmpty()) {
                Text(stringResource(R.string.chat_background_none), style = MaterialTheme.typography.labelMedium)
            } else {
                // Crop scales the image to cover the whole tile and trims the overflow, so every
                // wallpaper fills the same frame.
                AsyncImage(model = imageUri, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.size(width = 72.dp, height = 112.dp))
            }
        }
    }
}
