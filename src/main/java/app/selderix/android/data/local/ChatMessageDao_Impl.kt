/*
 * Room's implementation of ChatMessageDao over the chat_messages table. Inserts share one adapter
 * whose INSERT OR REPLACE statement is bound per entity, and deletes are single statements; both
 * run through performSuspending as write transactions. One-shot reads run read-only outside a
 * transaction. The two Flow reads use createFlow on chat_messages, so any write to that table
 * makes them run their query again and emit a new list. Every query prepares its statement on the
 * connection it is handed and closes it in a finally block.
 */
package app.selderix.android.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class ChatMessageDao_Impl(
  __db: RoomDatabase,
) : ChatMessageDao {
  /**
   * Every statement here runs on connections this database hands to performSuspending and
   * createFlow.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and shared by insertMessage and insertMessages.
   */
  private val __insertAdapterOfChatMessageEntity: EntityInsertAdapter<ChatMessageEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfChatMessageEntity = object : EntityInsertAdapter<ChatMessageEntity>() {
      // OR REPLACE: a message whose id already exists overwrites the stored row instead of
      // failing, so saving the same id twice leaves one row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `chat_messages` (`id`,`characterId`,`role`,`content`,`timestamp`,`isNarrator`) VALUES (?,?,?,?,?,?)"

      // Placeholder indexes are 1-based and follow the column list in createQuery; reordering one
      // without the other puts values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: ChatMessageEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.characterId)
        statement.bindText(3, entity.role)
        statement.bindText(4, entity.content)
        statement.bindLong(5, entity.timestamp)
        // SQLite has no boolean type, so isNarrator is stored as 1 for true and 0 for false.
        val _tmp: Int = if (entity.isNarrator) 1 else 0
        statement.bindLong(6, _tmp.toLong())
      }
    }
  }

  /**
   * The flags mean not read-only and inside a transaction.
   */
  public override suspend fun insertMessage(message: ChatMessageEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChatMessageEntity.insert(_connection, message)
  }

  /**
   * All messages go in one transaction, so a failure part-way leaves none of them stored.
   */
  public override suspend fun insertMessages(messages: List<ChatMessageEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChatMessageEntity.insert(_connection, messages)
  }

  /**
   * Emits the character's messages oldest first, then again after every write to chat_messages,
   * even writes that touch only other characters.
   */
  public override fun getMessagesForCharacter(characterId: String): Flow<List<ChatMessageEntity>> {
    val _sql: String = "SELECT * FROM chat_messages WHERE characterId = ? ORDER BY timestamp ASC"
    // The false flag runs the query outside a transaction; the table list is what the flow watches
    // for writes.
    return createFlow(__db, false, arrayOf("chat_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally closes the statement even when a column lookup or read throws.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, characterId)
        // Positions are looked up by name because SELECT * returns columns in table order; a
        // missing column throws instead of reading the wrong one.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCharacterId: Int = getColumnIndexOrThrow(_stmt, "characterId")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsNarrator: Int = getColumnIndexOrThrow(_stmt, "isNarrator")
        // No matching rows give an empty list, never null.
        val _result: MutableList<ChatMessageEntity> = mutableListOf()
        // step() advances one row per call and returns false once rows run out.
        while (_stmt.step()) {
          val _item: ChatMessageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCharacterId: String
          _tmpCharacterId = _stmt.getText(_columnIndexOfCharacterId)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsNarrator: Boolean
          val _tmp: Int
          // Any nonzero stored value reads as true: 1 or 2 give true, and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsNarrator).toInt()
          _tmpIsNarrator = _tmp != 0
          _item = ChatMessageEntity(_tmpId,_tmpCharacterId,_tmpRole,_tmpContent,_tmpTimestamp,_tmpIsNarrator)
          _result.add(_item)
        }
        // The lambda's value, which is what the flow emits.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query as getMessagesForCharacter, read once; the flags mean read-only and no transaction.
   */
  public override suspend fun getMessagesForCharacterOnce(characterId: String): List<ChatMessageEntity> {
    val _sql: String = "SELECT * FROM chat_messages WHERE characterId = ? ORDER BY timestamp ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, characterId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCharacterId: Int = getColumnIndexOrThrow(_stmt, "characterId")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsNarrator: Int = getColumnIndexOrThrow(_stmt, "isNarrator")
        val _result: MutableList<ChatMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMessageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCharacterId: String
          _tmpCharacterId = _stmt.getText(_columnIndexOfCharacterId)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsNarrator: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsNarrator).toInt()
          _tmpIsNarrator = _tmp != 0
          _item = ChatMessageEntity(_tmpId,_tmpCharacterId,_tmpRole,_tmpContent,_tmpTimestamp,_tmpIsNarrator)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * DESC with LIMIT 1 keeps only the newest message; a character with no messages gives null.
   */
  public override suspend fun getLastMessage(characterId: String): ChatMessageEntity? {
    val _sql: String = "SELECT * FROM chat_messages WHERE characterId = ? ORDER BY timestamp DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, characterId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCharacterId: Int = getColumnIndexOrThrow(_stmt, "characterId")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsNarrator: Int = getColumnIndexOrThrow(_stmt, "isNarrator")
        val _result: ChatMessageEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCharacterId: String
          _tmpCharacterId = _stmt.getText(_columnIndexOfCharacterId)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsNarrator: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsNarrator).toInt()
          _tmpIsNarrator = _tmp != 0
          _result = ChatMessageEntity(_tmpId,_tmpCharacterId,_tmpRole,_tmpContent,_tmpTimestamp,_tmpIsNarrator)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLastUserMessage(characterId: String): ChatMessageEntity? {
    // The role filter is the literal 'user', so this returns the newest user-role row even when
    // later rows with other roles exist; when there is no such row, the result is null.
    val _sql: String = "SELECT * FROM chat_messages WHERE characterId = ? AND role = 'user' ORDER BY timestamp DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, characterId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCharacterId: Int = getColumnIndexOrThrow(_stmt, "characterId")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsNarrator: Int = getColumnIndexOrThrow(_stmt, "isNarrator")
        val _result: ChatMessageEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCharacterId: String
          _tmpCharacterId = _stmt.getText(_columnIndexOfCharacterId)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsNarrator: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsNarrator).toInt()
          _tmpIsNarrator = _tmp != 0
          _result = ChatMessageEntity(_tmpId,_tmpCharacterId,_tmpRole,_tmpContent,_tmpTimestamp,_tmpIsNarrator)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One summary per characterId, newest conversation first. Rows (a, 5), (a, 9), (b, 7) as
   * (characterId, timestamp) give a with lastMessageTime 9 and messageCount 2, then b with 7 and
   * 1.
   */
  public override fun getRecentConversations(): Flow<List<ConversationSummary>> {
    // With MAX() as the only aggregate, SQLite takes the bare content column from the row holding
    // that maximum, so content is the latest message's text.
    val _sql: String = """
        |
        |        SELECT characterId, content, MAX(timestamp) as lastMessageTime, COUNT(*) as messageCount
        |        FROM chat_messages
        |        GROUP BY characterId
        |        ORDER BY lastMessageTime DESC
        |    
        """.trimMargin()
    // Runs the grouping again after any write to chat_messages, so counts and previews follow new
    // and deleted messages.
    return createFlow(__db, false, arrayOf("chat_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The result columns are known from the SQL, so they are read by fixed position.
        val _columnIndexOfCharacterId: Int = 0
        val _columnIndexOfContent: Int = 1
        val _columnIndexOfLastMessageTime: Int = 2
        val _columnIndexOfMessageCount: Int = 3
        val _result: MutableList<ConversationSummary> = mutableListOf()
        // Each step() yields one group, already in lastMessageTime order from the SQL.
        while (_stmt.step()) {
          val _item: ConversationSummary
          val _tmpCharacterId: String
          _tmpCharacterId = _stmt.getText(_columnIndexOfCharacterId)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpLastMessageTime: Long
          _tmpLastMessageTime = _stmt.getLong(_columnIndexOfLastMessageTime)
          val _tmpMessageCount: Int
          // COUNT(*) is read as a long and narrowed to Int.
          _tmpMessageCount = _stmt.getLong(_columnIndexOfMessageCount).toInt()
          _item = ConversationSummary(_tmpCharacterId,_tmpContent,_tmpLastMessageTime,_tmpMessageCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes a character's whole history, including group chat or scenario messages stored under
   * that id; with no matching rows it deletes nothing and does not fail.
   */
  public override suspend fun deleteMessagesForCharacter(characterId: String) {
    val _sql: String = "DELETE FROM chat_messages WHERE characterId = ?"
    // Runs as a write transaction, and the Flow reads query again once it commits.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, characterId)
        // A DELETE returns no rows, so one step() runs it to completion.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * An id that is not stored changes nothing.
   */
  public override suspend fun deleteMessage(messageId: String) {
    val _sql: String = "DELETE FROM chat_messages WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, messageId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The bound is inclusive: with timestamp 100, a message at 100 is deleted along with every later
   * one for that character, a message at 99 stays, and other characters' messages are untouched.
   */
  public override suspend fun deleteMessagesAfter(characterId: String, timestamp: Long) {
    val _sql: String = "DELETE FROM chat_messages WHERE characterId = ? AND timestamp >= ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, characterId)
        _argIndex = 2
        // Bound as a Long, matching the timestamp column, so the comparison is numeric.
        _stmt.bindLong(_argIndex, timestamp)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps straight to a String, Long or Boolean.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
