/*
 * Room DAO, generated from these annotations, that reads and writes chat_messages rows filtered by
 * characterId.
 */
package app.selderix.android.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ChatMessageDao {
  @Query("SELECT * FROM chat_messages WHERE characterId = :characterId ORDER BY timestamp ASC")
  fun getMessagesForCharacter(characterId: String): Flow<List<ChatMessageEntity>>

  /**
   * Runs the same query as the Flow above, but returns one snapshot and does not track later
   * changes.
   */
  @Query("SELECT * FROM chat_messages WHERE characterId = :characterId ORDER BY timestamp ASC")
  suspend fun getMessagesForCharacterOnce(characterId: String): List<ChatMessageEntity>

  /**
   * REPLACE overwrites a row with the same primary key instead of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertMessage(message: ChatMessageEntity)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertMessages(messages: List<ChatMessageEntity>)

  @Query("DELETE FROM chat_messages WHERE characterId = :characterId")
  suspend fun deleteMessagesForCharacter(characterId: String)

  @Query("DELETE FROM chat_messages WHERE id = :messageId")
  suspend fun deleteMessage(messageId: String)

  /**
   * The bound is inclusive: with timestamp 1000, the message at exactly 1000 is deleted along with
   * every later one.
   */
  @Query("DELETE FROM chat_messages WHERE characterId = :characterId AND timestamp >= :timestamp")
  suspend fun deleteMessagesAfter(characterId: String, timestamp: Long)

  /**
   * Returns null when the character has no messages.
   */
  @Query("SELECT * FROM chat_messages WHERE characterId = :characterId ORDER BY timestamp DESC LIMIT 1")
  suspend fun getLastMessage(characterId: String): ChatMessageEntity?

  @Query(
      "SELECT * FROM chat_messages WHERE characterId = :characterId AND role = 'user' ORDER BY timestamp DESC LIMIT 1")
  suspend fun getLastUserMessage(characterId: String): ChatMessageEntity?

  @Query(
      """
        SELECT characterId, content, MAX(timestamp) as lastMessageTime, COUNT(*) as messageCount
        FROM chat_messages
        GROUP BY characterId
        ORDER BY lastMessageTime DESC
    """)
  /**
   * With a single MAX aggregate, SQLite takes the bare content column from the row holding the
   * latest timestamp. Room maps the aliased columns to ConversationSummary by name.
   */
  fun getRecentConversations(): Flow<List<ConversationSummary>>
}
