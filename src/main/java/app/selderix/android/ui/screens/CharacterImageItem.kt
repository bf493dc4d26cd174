/*
 * Renders one thumbnail of a lazy image row: the uri at the given index is loaded with Coil and
 * cropped into a fixed 100 by 140 dp card with rounded corners. Tapping it writes that uri into
 * the shared fullscreenUri state, which the caller observes to show the image full screen.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

internal class CharacterImageItem(
    private val items: List<String>,
    private val fullscreenUri: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, otherwise this throws.
        val uri = items[index]

        // Tapping a thumbnail opens it full screen
        val onClick = remember(uri) { { fullscreenUri.value = uri } }

        AsyncImage(
            contentScale = ContentScale.Crop,
            model = uri,
            contentDescription = null,
            modifier = Modifier
                .size(100.dp, 140.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onClick),
        )
    }
}
