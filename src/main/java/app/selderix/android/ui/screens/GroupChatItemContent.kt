/*
 * Builds the row for one group-chat message, reading it by index from a fixed list and wrapping it
 * in an animated Box. The bubble receives the current character list, a callback that stores this
 * message in the shared selection state, and an optional regenerate callback.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.domain.model.Character

/**
 * Renders a single message inside the LazyColumn.
 */
class GroupChatItemContent(
    private val items: List<ChatMessage>,
    private val lastAssistantId: String?,
    private val viewModel: GroupChatViewModel,
    private val charactersState: State<List<Character>>,
    private val selectedMessage: MutableState<ChatMessage?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the lookup throws.
        val msg = items[index]
        // Only the message whose id equals lastAssistantId is flagged last, which also gates
        // regeneration below.
        val isLast = msg.id == lastAssistantId
        Box(
            modifier = with(scope) { Modifier.animateItem() },
            contentAlignment = Alignment.TopStart
        ) {
            // Regenerate is passed as null unless this message is last and canRegen() returns
            // true.
            GroupChatMessageBubble(
                msg,
                charactersState.value,
                isLast,
                { selectedMessage.value = msg },
                if (isLast && viewModel.canRegen()) ({ viewModel.regenerate() }) else null
            )
        }
    }
}
