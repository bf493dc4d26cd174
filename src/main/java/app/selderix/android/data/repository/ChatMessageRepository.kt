/*
 * Exposes one character's chat messages as domain objects, mapping each entity read from the
 * message DAO and each message written to it. Most calls pass straight through to the DAO.
 * createBranch also uses the character DAO to clone a character and copy part of its history under
 * a new id.
 */
package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterDao
import app.selderix.android.data.local.ChatMessageDao
import app.selderix.android.domain.model.ChatMessage
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class ChatMessageRepository @Inject constructor(
    private val dao: ChatMessageDao,
    private val characterDao: CharacterDao
) {
    /**
     * The whole list is re-mapped each time the DAO flow emits. getMessagesForCharacterOnce reads
     * a single snapshot instead.
     */
    fun getMessagesForCharacter(characterId: String): Flow<List<ChatMessage>> =
        dao.getMessagesForCharacter(characterId).map { list -> list.map { it.toDomain() } }

    suspend fun insertMessage(message: ChatMessage) {
        dao.insertMessage(message.toEntity())
    }

    suspend fun insertMessages(messages: List<ChatMessage>) {
        dao.insertMessages(messages.map { it.toEntity() })
    }

    suspend fun deleteMessagesForCharacter(characterId: String) {
        dao.deleteMessagesForCharacter(characterId)
    }

    suspend fun deleteMessagesAfter(characterId: String, timestamp: Long) {
        dao.deleteMessagesAfter(characterId, timestamp)
    }

    suspend fun deleteMessage(messageId: String) {
        dao.deleteMessage(messageId)
    }

    suspend fun getLastMessage(characterId: String): ChatMessage? =
        dao.getLastMessage(characterId)?.toDomain()

    suspend fun getLastUserMessage(characterId: String): ChatMessage? =
        dao.getLastUserMessage(characterId)?.toDomain()

    suspend fun getMessagesForCharacterOnce(characterId: String): List<ChatMessage> =
        dao.getMessagesForCharacterOnce(characterId).map { it.toDomain() }

    /**
     * Copies the character under a new id and the messages up to and including [message] into it,
     * leaving the current conversation intact. Returns the new characterId.
     */
    suspend fun createBranch(characterId: String, characterName: String, message: ChatMessage): String {
        val newId = UUID.randomUUID().toString()
        // If no character exists under characterId, nothing is inserted here, but the messages are
        // still copied and the new id is returned.
        characterDao.getById(characterId)?.let { character ->
            characterDao.insert(character.copy(id = newId, name = characterName, createdAt = System.currentTimeMillis()))
        }
        val allMessages = getMessagesForCharacterOnce(characterId)
        for (m in allMessages) {
            // The cutoff compares timestamps, so any message sharing the branch point's timestamp
            // is copied too, even one stored after it. Fresh ids keep the copies from replacing
            // the source rows.
            if (m.timestamp <= message.timestamp) {
                insertMessage(m.copy(id = UUID.randomUUID().toString(), characterId = newId))
            }
        }
        return newId
    }
}
