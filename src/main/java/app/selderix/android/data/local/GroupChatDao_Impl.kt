/*
 * Implements GroupChatDao against Room's SQLite connection API. The constructor builds three
 * statement adapters once, each pairing an SQL string with a bind function that fills the ? slots
 * from a GroupChatEntity, and the suspend write methods hand the entity to the matching adapter.
 * Reads prepare their SELECT, resolve column positions by name, step through rows and rebuild
 * entities, closing the statement in finally. getAllGroupChats wraps this in a Flow tied to the
 * group_chats table, while getGroupChatById runs once as a read-only call.
 */
package app.selderix.android.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Entity writes run in their own write transaction; the update and delete adapters match rows by id.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class GroupChatDao_Impl(
  __db: RoomDatabase,
) : GroupChatDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfGroupChatEntity: EntityInsertAdapter<GroupChatEntity>

  private val __deleteAdapterOfGroupChatEntity: EntityDeleteOrUpdateAdapter<GroupChatEntity>

  private val __updateAdapterOfGroupChatEntity: EntityDeleteOrUpdateAdapter<GroupChatEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfGroupChatEntity = object : EntityInsertAdapter<GroupChatEntity>() {
      // OR REPLACE means a row whose id already exists is swapped out for this one instead of
      // failing on the primary key.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `group_chats` (`id`,`title`,`characterIds`,`createdAt`,`lastModified`,`isDraft`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GroupChatEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.characterIds)
        statement.bindLong(4, entity.createdAt)
        statement.bindLong(5, entity.lastModified)
        // SQLite has no boolean type, so isDraft is written as the integer 1 or 0.
        val _tmp: Int = if (entity.isDraft) 1 else 0
        statement.bindLong(6, _tmp.toLong())
      }
    }
    this.__deleteAdapterOfGroupChatEntity = object : EntityDeleteOrUpdateAdapter<GroupChatEntity>() {
      // Only the id is bound, so the other fields of the passed entity play no part in choosing
      // the row to delete.
      protected override fun createQuery(): String = "DELETE FROM `group_chats` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GroupChatEntity) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfGroupChatEntity = object : EntityDeleteOrUpdateAdapter<GroupChatEntity>() {
      // Every column, including id, is rewritten from the entity; because the WHERE slot gets the
      // same id, the key stays as it was. If no row has that id, nothing changes.
      protected override fun createQuery(): String = "UPDATE OR ABORT `group_chats` SET `id` = ?,`title` = ?,`characterIds` = ?,`createdAt` = ?,`lastModified` = ?,`isDraft` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GroupChatEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.characterIds)
        statement.bindLong(4, entity.createdAt)
        statement.bindLong(5, entity.lastModified)
        val _tmp: Int = if (entity.isDraft) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindText(7, entity.id)
      }
    }
  }

  public override suspend fun insertGroupChat(groupChat: GroupChatEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGroupChatEntity.insert(_connection, groupChat)
  }

  public override suspend fun deleteGroupChat(groupChat: GroupChatEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfGroupChatEntity.handle(_connection, groupChat)
  }

  public override suspend fun updateGroupChat(groupChat: GroupChatEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfGroupChatEntity.handle(_connection, groupChat)
  }

  public override fun getAllGroupChats(): Flow<List<GroupChatEntity>> {
    val _sql: String = "SELECT * FROM group_chats ORDER BY lastModified DESC"
    // Passing group_chats as the observed table makes Room rerun this block and emit a new list
    // after any write to that table, including writes made through the adapters above.
    return createFlow(__db, false, arrayOf("group_chats")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Positions are looked up by name once per run, so the loop reads by index; a missing
        // column throws instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCharacterIds: Int = getColumnIndexOrThrow(_stmt, "characterIds")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfIsDraft: Int = getColumnIndexOrThrow(_stmt, "isDraft")
        val _result: MutableList<GroupChatEntity> = mutableListOf()
        // Each step() advances one row and returns false after the last, so an empty table yields
        // an empty list, not null.
        while (_stmt.step()) {
          val _item: GroupChatEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCharacterIds: String
          _tmpCharacterIds = _stmt.getText(_columnIndexOfCharacterIds)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpIsDraft: Boolean
          val _tmp: Int
          // The stored value is read as a long and narrowed; 0 becomes false and any other value
          // true, matching the 1/0 written by the adapters.
          _tmp = _stmt.getLong(_columnIndexOfIsDraft).toInt()
          _tmpIsDraft = _tmp != 0
          _item = GroupChatEntity(_tmpId,_tmpTitle,_tmpCharacterIds,_tmpCreatedAt,_tmpLastModified,_tmpIsDraft)
          _result.add(_item)
        }
        _result
      } finally {
        // finally releases the prepared statement even when a column lookup or read throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getGroupChatById(id: String): GroupChatEntity? {
    val _sql: String = "SELECT * FROM group_chats WHERE id = ?"
    // The flags mark this as a read-only call without a transaction, so it runs the SELECT once
    // and returns instead of observing the table.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCharacterIds: Int = getColumnIndexOrThrow(_stmt, "characterIds")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfIsDraft: Int = getColumnIndexOrThrow(_stmt, "isDraft")
        val _result: GroupChatEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCharacterIds: String
          _tmpCharacterIds = _stmt.getText(_columnIndexOfCharacterIds)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpIsDraft: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDraft).toInt()
          _tmpIsDraft = _tmp != 0
          _result = GroupChatEntity(_tmpId,_tmpTitle,_tmpCharacterIds,_tmpCreatedAt,_tmpLastModified,_tmpIsDraft)
        } else {
          // No matching row: the caller gets null. Since id is the primary key, at most one row
          // can match, so only the first step() is read.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps to a String, Long or Boolean that the code above converts
     * inline, so no TypeConverter class is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
