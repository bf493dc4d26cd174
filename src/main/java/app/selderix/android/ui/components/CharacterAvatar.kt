/*
 * Draws a circular character avatar: a cropped image when a URI is given, otherwise a disc tinted
 * by avatarColor with the name's first letter. An optional presence dot can be overlaid.
 * avatarColor maps the characterId hash onto the fixed palette, so the same id always gets the
 * same color. Presence comes from getOnlineStatus(lastSeenMs), and an offline status draws no dot.
 */
package app.selderix.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.selderix.android.domain.model.PresenceStatus
import app.selderix.android.domain.usecase.getOnlineStatus

import coil3.compose.AsyncImage

import kotlin.math.abs

// Stable 8-color palette keyed by characterId hash
private val avatarColors = listOf(
    Color(0xFF7C6EE0),
    Color(0xFFE06E9D),
    Color(0xFF6EAEE0),
    Color(0xFF6EC97E),
    Color(0xFFE0B36E),
    Color(0xFFE07A6E),
    Color(0xFF6ED9E0),
    Color(0xFFBE6EE0),
)

/**
 * hashCode can be negative, and Kotlin's % keeps the sign of the dividend, so the remainder lies
 * in -7..7. abs turns it into a valid index 0..7; for example, a remainder of -3 picks index 3.
 */
fun avatarColor(characterId: String): Color =
    avatarColors[ abs(characterId.hashCode() % avatarColors.size) ]

@Composable
fun AvatarCircle(
    characterId: String,
    name: String,
    size: Dp = 48.dp,
    avatarUri: String? = null,
    showPresence: Boolean = false,
    lastSeenMs: Long = 0L,
) {
    // The outer Box stacks the presence dot on top of the avatar so it can be aligned to the
    // bottom-end corner.
    Box {
        // Both a null and an empty URI fall back to the lettered disc.
        if (!avatarUri.isNullOrEmpty()) {
            AsyncImage(
                model = avatarUri,
                contentDescription = name,
                modifier = Modifier
                    .size(size)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The letter style shrinks with the avatar: the default 48.dp uses titleMedium, 40.dp
            // uses titleSmall and 24.dp uses labelMedium.
            val textStyle = when {
                size >= 44.dp -> MaterialTheme.typography.titleMedium
                size >= 32.dp -> MaterialTheme.typography.titleSmall
                else          -> MaterialTheme.typography.labelMedium
            }
            Box(
                modifier = Modifier
                    .size(size)
                    .clip(CircleShape)
                    .background(avatarColor(characterId)),
                contentAlignment = Alignment.Center,
            ) {
                // An empty name shows "?"; otherwise the first character is shown in uppercase.
                Text(
                    text      = name.firstOrNull()?.uppercaseChar()?.toString() ?: "?",
                    color     = Color.White,
                    style     = textStyle,
                )
            }
        }
        // Presence dot overlay — only renders if showPresence is true and character is not offline
        if (showPresence) {
            val status = getOnlineStatus(lastSeenMs)
            // The OFFLINE branch is never drawn because of the check below, but the when must
            // still cover every status.
            val dotColor = when (status) {
                PresenceStatus.ONLINE   -> Color(0xFF4CAF50)
                PresenceStatus.RECENTLY -> Color(0xFFFFA726)
                PresenceStatus.OFFLINE  -> Color.Transparent
            }
            if (status != PresenceStatus.OFFLINE) {
                // The dot is 28% of the avatar size, so 48.dp gives 13.44.dp. Its 2.dp-larger
                // surface-colored backing box leaves a 1.dp ring that separates the dot from the
                // avatar.
                val dotSize = size * 0.28f
                Box(
                    modifier         = Modifier
                        .align(Alignment.BottomEnd)
                        .size(dotSize + 2.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.surface), // ring around dot
                    contentAlignment = Alignment.Center,
                ) {
                    Box(
                        modifier = Modifier
                            .size(dotSize)
                            .clip(CircleShape)
                            .background(dotColor),
                    )
                }
            }
        }
    }
}
