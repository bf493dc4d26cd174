package app.selderix.android.ui.screens

import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.domain.model.Character
import java.util.UUID

internal class BranchTask(
    private val character: Character,
    private val viewModel: ChatViewModel,
    private val message: ChatMessage,
) {
    suspend fun run() {
        // The branch copies the character with a fresh id and creation time.
        val newId = UUID.randomUUID().toString()
        val branch = character.copy(
            id = newId,
            createdAt = System.currentTimeMillis(),
        )
        viewModel.characterRepository.insertCharacter(branch)
        val allMessages = viewModel.chatMessageRepository.getMessagesForCharacterOnce(viewModel.characterId)
        for (m in allMessages) {
            // Inclusive: messages sharing the chosen message's timestamp are copied too.
            if (m.timestamp <= message.timestamp) {
                // A fresh id keeps each copy distinct from its original.
                viewModel.chatMessageRepository.insertMessage(m.copy(id = UUID.randomUUID().toString(), characterId = newId))
            }
        }
        // Emitted only after all copies are inserted.
        viewModel._branchEvent.emit(newId)
    }
}
