/*
 * Mirrors each emitted message list into the view model's messages state and seeds an empty
 * conversation for the loaded character. Seeding inserts the intro, then the prologue, as narrator
 * messages, then the greeting as a plain assistant message; each is inserted only if non-blank,
 * after the memory builder's replacements. A new-conversation analytics event is logged whether or
 * not a greeting exists.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.util.SelderixAnalytics
import kotlinx.coroutines.flow.FlowCollector

internal class MessagesCollector(private val viewModel: ChatViewModel) : FlowCollector<List<ChatMessage>> {
    override suspend fun emit(value: List<ChatMessage>) {
        // Published before any seeding, so observers see the empty list first.
        viewModel._messages.value = value
        if (value.isEmpty()) {
            // With no character loaded, nothing is inserted and no event is logged.
            val char = viewModel.character ?: return
            // Intro and prologue are flagged isNarrator; the greeting is not.
            if (char.intro.isNotBlank()) {
                val resolved = viewModel.memoryBuilder.applyReplacements(char.intro, char)
                viewModel.chatMessageRepository.insertMessage(
                    ChatMessage(characterId = viewModel.characterId, role = "assistant", content = resolved, isNarrator = true),
                )
            }
            if (char.prologue.isNotBlank()) {
                val resolved = viewModel.memoryBuilder.applyReplacements(char.prologue, char)
                viewModel.chatMessageRepository.insertMessage(
                    ChatMessage(characterId = viewModel.characterId, role = "assistant", content = resolved, isNarrator = true),
                )
            }
            if (char.greeting.isNotBlank()) {
                val resolved = viewModel.memoryBuilder.applyReplacements(char.greeting, char)
                viewModel.chatMessageRepository.insertMessage(
                    ChatMessage(characterId = viewModel.characterId, role = "assistant", content = resolved),
                )
                SelderixAnalytics.logNewConversationStarted(viewModel.characterId)
            } else {
                SelderixAnalytics.logNewConversationStarted(viewModel.characterId)
            }
        }
    }
}
