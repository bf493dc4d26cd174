/*
 * Renders one chat message as a lazy-list row, wrapping MessageBubble in a Box whose animateItem
 * modifier animates the row's placement within the list. A long press writes the message into the
 * caller's shared selectedMessage state.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.ChatMessage

// Row of the chat list; regeneration is only offered on the last assistant message.
@Composable
fun LazyItemScope.ChatMessageItem(
    items: List<ChatMessage>,
    index: Int,
    lastAssistantId: String?,
    character: Character,
    viewModel: ChatViewModel,
    selectedMessage: MutableState<ChatMessage?>,
) {
    val msg = items[index]
    // With a null lastAssistantId, no message with a non-null id counts as last.
    val isLast = msg.id == lastAssistantId
    Box(Modifier.animateItem()) {
        // Keyed on msg, so the lambda is rebuilt only when the row's message changes.
        val onLongClick = remember<() -> Unit>(msg) { { selectedMessage.value = msg } }
        // showRegenerate still follows isLast, so the last bubble gets a null callback while
        // canRegen is false.
        val onRegenerate = if (!isLast || !viewModel.canRegen()) {
            null
        } else {
            remember<() -> Unit>(viewModel) { { viewModel.regenerate() } }
        }
        MessageBubble(
            msg = msg,
            character = character,
            showRegenerate = isLast,
            onLongClick = onLongClick,
            onRegenerate = onRegenerate
        )
    }
}
