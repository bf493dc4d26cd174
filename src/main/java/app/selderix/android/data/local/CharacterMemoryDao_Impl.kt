/*
 * Implements CharacterMemoryDao on a Room database. Each method prepares its own SQL statement,
 * binds the character id (and the limit), maps rows back to entities by column name, and closes
 * the statement in a finally block. Writes run through performSuspending as writable transactions,
 * and one-shot reads run read-only. getMemoriesForCharacter returns a Flow that Room re-runs
 * whenever character_memories changes. Both list queries share identical row-mapping code, so a
 * new column must be added to both of them and to the insert adapter.
 */
package app.selderix.android.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

class CharacterMemoryDao_Impl(
  __db: RoomDatabase,
) : CharacterMemoryDao {
  /**
   * Database handle shared by every method; performSuspending and createFlow take it and supply
   * the connection for each call.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfCharacterMemoryEntity: EntityInsertAdapter<CharacterMemoryEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfCharacterMemoryEntity = object : EntityInsertAdapter<CharacterMemoryEntity>() {
      // OR REPLACE means a row whose id already exists is replaced, so two inserts with the same
      // id leave one row holding the second entity's values.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `character_memories` (`id`,`characterId`,`conversationId`,`summary`,`turnStart`,`turnEnd`,`createdAt`,`importance`) VALUES (?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list above, so the binding order must match
      // it; the Int fields are widened to Long because SQLite integers bind as 64-bit values.
      protected override fun bind(statement: SQLiteStatement, entity: CharacterMemoryEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.characterId)
        statement.bindText(3, entity.conversationId)
        statement.bindText(4, entity.summary)
        statement.bindLong(5, entity.turnStart.toLong())
        statement.bindLong(6, entity.turnEnd.toLong())
        statement.bindLong(7, entity.createdAt)
        statement.bindLong(8, entity.importance.toLong())
      }
    }
  }

  /**
   * The arguments ask for a writable connection (read-only false) inside a transaction.
   */
  public override suspend fun insert(memory: CharacterMemoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCharacterMemoryEntity.insert(_connection, memory)
  }

  public override fun getMemoriesForCharacter(characterId: String): Flow<List<CharacterMemoryEntity>> {
    val _sql: String = "SELECT * FROM character_memories WHERE characterId = ? ORDER BY createdAt DESC"
    // Room re-runs this block and emits a fresh list each time character_memories is reported
    // changed; an unknown characterId emits an empty list.
    return createFlow(__db, false, arrayOf("character_memories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, characterId)
        // SELECT * fixes no column order, so each index is looked up by name, and a missing column
        // throws rather than reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCharacterId: Int = getColumnIndexOrThrow(_stmt, "characterId")
        val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTurnStart: Int = getColumnIndexOrThrow(_stmt, "turnStart")
        val _columnIndexOfTurnEnd: Int = getColumnIndexOrThrow(_stmt, "turnEnd")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfImportance: Int = getColumnIndexOrThrow(_stmt, "importance")
        val _result: MutableList<CharacterMemoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CharacterMemoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCharacterId: String
          _tmpCharacterId = _stmt.getText(_columnIndexOfCharacterId)
          val _tmpConversationId: String
          _tmpConversationId = _stmt.getText(_columnIndexOfConversationId)
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpTurnStart: Int
          // Int fields come back as Long and are narrowed with toInt; values written by insert
          // started as Int, so they round-trip unchanged.
          _tmpTurnStart = _stmt.getLong(_columnIndexOfTurnStart).toInt()
          val _tmpTurnEnd: Int
          _tmpTurnEnd = _stmt.getLong(_columnIndexOfTurnEnd).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpImportance: Int
          _tmpImportance = _stmt.getLong(_columnIndexOfImportance).toInt()
          _item = CharacterMemoryEntity(_tmpId,_tmpCharacterId,_tmpConversationId,_tmpSummary,_tmpTurnStart,_tmpTurnEnd,_tmpCreatedAt,_tmpImportance)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getTopMemories(characterId: String, limit: Int): List<CharacterMemoryEntity> {
    // Rows sort by importance first, then newest first among equal importance: (importance 3,
    // t=10), (1, t=50), (3, t=20) come back as t=20, t=10, t=50 before LIMIT applies.
    val _sql: String = "SELECT * FROM character_memories WHERE characterId = ? ORDER BY importance DESC, createdAt DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, characterId)
        _argIndex = 2
        // The limit binds to the second placeholder; 0 returns an empty list, and SQLite treats a
        // negative LIMIT as having no upper bound.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCharacterId: Int = getColumnIndexOrThrow(_stmt, "characterId")
        val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTurnStart: Int = getColumnIndexOrThrow(_stmt, "turnStart")
        val _columnIndexOfTurnEnd: Int = getColumnIndexOrThrow(_stmt, "turnEnd")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfImportance: Int = getColumnIndexOrThrow(_stmt, "importance")
        val _result: MutableList<CharacterMemoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CharacterMemoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCharacterId: String
          _tmpCharacterId = _stmt.getText(_columnIndexOfCharacterId)
          val _tmpConversationId: String
          _tmpConversationId = _stmt.getText(_columnIndexOfConversationId)
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpTurnStart: Int
          _tmpTurnStart = _stmt.getLong(_columnIndexOfTurnStart).toInt()
          val _tmpTurnEnd: Int
          _tmpTurnEnd = _stmt.getLong(_columnIndexOfTurnEnd).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpImportance: Int
          _tmpImportance = _stmt.getLong(_columnIndexOfImportance).toInt()
          _item = CharacterMemoryEntity(_tmpId,_tmpCharacterId,_tmpConversationId,_tmpSummary,_tmpTurnStart,_tmpTurnEnd,_tmpCreatedAt,_tmpImportance)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countForCharacter(characterId: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM character_memories WHERE characterId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, characterId)
        val _result: Int
        // COUNT(*) without GROUP BY yields exactly one row, so this branch is taken and the 0
        // fallback is not reached in practice.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllForCharacter(characterId: String): Unit {
    val _sql: String = "DELETE FROM character_memories WHERE characterId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, characterId)
        // One step runs the DELETE and produces no rows; deleting for a character with no memories
        // changes nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every entity field is a String, Int or Long that SQLite stores directly, so no
     * TypeConverter classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
