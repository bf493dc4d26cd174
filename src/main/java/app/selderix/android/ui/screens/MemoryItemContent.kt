/*
 * Draws one character memory as a full-width card with 8dp rounded corners in the theme's
 * surfaceVariant color, showing only its summary.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.selderix.android.data.repository.CharacterMemory

@Composable
fun LazyItemScope.MemoryItemContent(
    items: List<CharacterMemory>,
    index: Int,
) {
    // Reads by position, so index must lie within items or this throws IndexOutOfBoundsException.
    val mem = items[index]
    val shape = RoundedCornerShape(8.dp)
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        // Padding is on the Text inside the Surface, so the tinted background reaches the card
        // edges.
        Text(
            mem.summary,
            Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
