package app.selderix.android.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import app.selderix.android.R
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.ui.components.AvatarCircle
import app.selderix.android.ui.components.RpMessageText

/**
 * One chat message: the user's on the right, the character's on the left beside its avatar, intro
 * and prologue (narrator) in italics. Long-press opens the message actions; the regenerate button
 * shows under the last reply and is disabled while [onRegenerate] is null.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageBubble(
    msg: ChatMessage,
    character: Character,
    showRegenerate: Boolean,
    onLongClick: () -> Unit,
    onRegenerate: (() -> Unit)?,
) {
    val isUser = msg.role == "user"
    val colors = MaterialTheme.colorScheme
    val (container, textColor) = when {
        isUser -> colors.primaryContainer to colors.onPrimaryContainer
        msg.isNarrator -> colors.surfaceVariant to colors.onSurfaceVariant
        else -> colors.secondaryContainer to colors.onSecondaryContainer
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
    ) {
        if (!isUser && !msg.isNarrator) {
            AvatarCircle(characterId = character.id, name = character.name, size = 32.dp, avatarUri = character.avatarUri)
        }
        Column(horizontalAlignment = if (isUser) Alignment.End else Alignment.Start) {
            Surface(
                color = container,
                shape = RoundedCornerShape(16.dp),
                modifier = Modifier
                    .padding(start = if (isUser || msg.isNarrator) 0.dp else 8.dp)
                    .widthIn(max = 320.dp)
                    .combinedClickable(onClick = {}, onLongClick = onLongClick),
            ) {
                if (msg.isNarrator) {
                    Text(msg.content, Modifier.padding(12.dp), color = textColor, fontStyle = FontStyle.Italic,
                        style = MaterialTheme.typography.bodyMedium)
                } else {
                    RpMessageText(text = msg.content, baseColor = textColor, modifier = Modifier.padding(12.dp))
                }
            }
            if (showRegenerate) {
                IconButton(onClick = { onRegenerate?.invoke() }, enabled = onRegenerate != null) {
                    Icon(Icons.Filled.Refresh, contentDescription = stringResource(R.string.cd_regenerate))
                }
            }
        }
    }
}
