/*
 * Builds the chat list state by joining recent conversation summaries with stored characters, and
 * lets a conversation be deleted with a one-step undo. The init collector rebuilds the preview
 * list whenever either source flow emits, and clears the loading flag. Deleting first copies the
 * character's messages into fields and then removes them. Undo waits on that delete job and
 * inserts the copy again. Only the latest deletion can be undone, since each delete overwrites the
 * stored messages and job.
 */
package app.selderix.android.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.local.ChatMessageDao
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.ChatMessageRepository
import app.selderix.android.domain.model.ChatMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChatsViewModel
    @Inject
    constructor(
        private val chatMessageDao: ChatMessageDao,
        private val chatMessageRepository: ChatMessageRepository,
        private val characterRepository: CharacterRepository,
    ) : ViewModel() {
        private val _uiState = MutableStateFlow(ChatsUiState())
        val uiState: StateFlow<ChatsUiState> = _uiState.asStateFlow()

        // Copy of the last deleted conversation's messages; null when there is nothing to restore,
        // and set back to null after a restore.
        private var deletedMessages: List<ChatMessage>? = null
        private var deletedCharacterId: String? = null
        private var deleteJob: Job? = null

        init {
            viewModelScope.launch {
                combine(
                    chatMessageDao.getRecentConversations(),
                    characterRepository.getAllCharacters(),
                ) { summaries, characters ->
                    val charMap = characters.associateBy { it.id }
                    // Summaries whose character is not in the character list are dropped. For
                    // example, summaries for A and B with only A stored give one preview.
                    summaries.mapNotNull { summary ->
                        val character = charMap[summary.characterId] ?: return@mapNotNull null
                        ConversationPreview(
                            characterId = summary.characterId,
                            characterName = character.name,
                            avatarUri = character.avatarUri,
                            lastMessageContent = summary.content,
                            lastMessageTime = summary.lastMessageTime,
                            messageCount = summary.messageCount,
                        )
                    }
                }
                    .collect { conversations ->
                        _uiState.update { it.copy(conversations = conversations, isLoading = false) }
                    }
            }
        }

        // Messages are read before they are deleted so the copy holds them for undoDelete; doing
        // the two steps the other way round would leave nothing to restore.
        fun deleteConversation(characterId: String) {
            deleteJob = viewModelScope.launch {
                val messages = chatMessageRepository.getMessagesForCharacterOnce(characterId)
                deletedMessages = messages
                deletedCharacterId = characterId
                chatMessageRepository.deleteMessagesForCharacter(characterId)
            }
        }

        fun undoDelete() {
            viewModelScope.launch {
                // Waits for the delete to store its snapshot; does nothing if none was stored.
                deleteJob?.join()
                val messages = deletedMessages ?: return@launch
                chatMessageRepository.insertMessages(messages)
                // Clearing the copy stops a second undo from inserting the same messages again.
                deletedMessages = null
                deletedCharacterId = null
            }
        }
    }
