/*
 * Implements ScenarioDao on Room's SQLite connection API for the scenarios table. The constructor
 * builds one insert, one delete and one update adapter, each pairing a fixed SQL string with a
 * bind function that copies a ScenarioEntity into the ? slots; the suspend write methods only pass
 * the entity to the matching adapter inside performSuspending. Three readers share one row-mapping
 * pattern: prepare the SELECT, resolve the ten column positions by name, step through rows
 * building entities, and close the statement in finally. getAllScenarios and getPublishedScenarios
 * return Flows tied to the scenarios table, while getScenarioById runs once.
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
class ScenarioDao_Impl(
  __db: RoomDatabase,
) : ScenarioDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfScenarioEntity: EntityInsertAdapter<ScenarioEntity>

  private val __deleteAdapterOfScenarioEntity: EntityDeleteOrUpdateAdapter<ScenarioEntity>

  private val __updateAdapterOfScenarioEntity: EntityDeleteOrUpdateAdapter<ScenarioEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfScenarioEntity = object : EntityInsertAdapter<ScenarioEntity>() {
      // OR REPLACE swaps out any existing row with the same id rather than failing on the primary
      // key, so saving an existing scenario through insertScenario overwrites it.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `scenarios` (`id`,`title`,`worldDescription`,`intro`,`castIds`,`tags`,`isDraft`,`isNsfw`,`createdAt`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Slot numbers must match the column order in the query above; for example, slot 7 is
      // isDraft and slot 8 is isNsfw.
      protected override fun bind(statement: SQLiteStatement, entity: ScenarioEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.worldDescription)
        statement.bindText(4, entity.intro)
        statement.bindText(5, entity.castIds)
        statement.bindText(6, entity.tags)
        // SQLite stores no booleans, so each flag becomes the integer 1 or 0. A published,
        // non-NSFW scenario binds 0 to slot 7 and 0 to slot 8, while a draft binds 1 to slot 7.
        val _tmp: Int = if (entity.isDraft) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmp_1: Int = if (entity.isNsfw) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        statement.bindLong(9, entity.createdAt)
        statement.bindLong(10, entity.lastModified)
      }
    }
    this.__deleteAdapterOfScenarioEntity = object : EntityDeleteOrUpdateAdapter<ScenarioEntity>() {
      // Deletion matches on id alone; the other fields of the passed entity are ignored, and an id
      // with no row deletes nothing.
      protected override fun createQuery(): String = "DELETE FROM `scenarios` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ScenarioEntity) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfScenarioEntity = object : EntityDeleteOrUpdateAdapter<ScenarioEntity>() {
      // All ten columns, id included, are rewritten; the WHERE slot is bound to the same id, so
      // the key itself never moves. An id with no row updates nothing, and OR ABORT undoes this
      // statement's changes on a constraint failure.
      protected override fun createQuery(): String = "UPDATE OR ABORT `scenarios` SET `id` = ?,`title` = ?,`worldDescription` = ?,`intro` = ?,`castIds` = ?,`tags` = ?,`isDraft` = ?,`isNsfw` = ?,`createdAt` = ?,`lastModified` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ScenarioEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.worldDescription)
        statement.bindText(4, entity.intro)
        statement.bindText(5, entity.castIds)
        statement.bindText(6, entity.tags)
        val _tmp: Int = if (entity.isDraft) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmp_1: Int = if (entity.isNsfw) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        statement.bindLong(9, entity.createdAt)
        statement.bindLong(10, entity.lastModified)
        // Slot 11 is the WHERE id, separate from slot 1 even though both hold entity.id.
        statement.bindText(11, entity.id)
      }
    }
  }

  public override suspend fun insertScenario(scenario: ScenarioEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfScenarioEntity.insert(_connection, scenario)
  }

  public override suspend fun deleteScenario(scenario: ScenarioEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfScenarioEntity.handle(_connection, scenario)
  }

  public override suspend fun updateScenario(scenario: ScenarioEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfScenarioEntity.handle(_connection, scenario)
  }

  public override fun getAllScenarios(): Flow<List<ScenarioEntity>> {
    val _sql: String = "SELECT * FROM scenarios ORDER BY lastModified DESC"
    // Listing the scenarios table makes Room rerun this block and emit a fresh list after any
    // change to that table, sorted by last edit, newest first.
    return createFlow(__db, false, arrayOf("scenarios")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run and then reused for every row; a
        // missing column throws rather than misreading a field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfWorldDescription: Int = getColumnIndexOrThrow(_stmt, "worldDescription")
        val _columnIndexOfIntro: Int = getColumnIndexOrThrow(_stmt, "intro")
        val _columnIndexOfCastIds: Int = getColumnIndexOrThrow(_stmt, "castIds")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsDraft: Int = getColumnIndexOrThrow(_stmt, "isDraft")
        val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "isNsfw")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<ScenarioEntity> = mutableListOf()
        // step() moves to the next row and returns false when rows run out, so an empty table
        // emits an empty list.
        while (_stmt.step()) {
          val _item: ScenarioEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpWorldDescription: String
          _tmpWorldDescription = _stmt.getText(_columnIndexOfWorldDescription)
          val _tmpIntro: String
          _tmpIntro = _stmt.getText(_columnIndexOfIntro)
          val _tmpCastIds: String
          _tmpCastIds = _stmt.getText(_columnIndexOfCastIds)
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsDraft: Boolean
          val _tmp: Int
          // Any nonzero stored value reads back as true and zero as false, the inverse of the 1/0
          // mapping used when binding.
          _tmp = _stmt.getLong(_columnIndexOfIsDraft).toInt()
          _tmpIsDraft = _tmp != 0
          val _tmpIsNsfw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          _tmpIsNsfw = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          // Arguments follow ScenarioEntity's constructor order by position, so they must stay in
          // step with its parameter list; swapped String fields would not be caught.
          _item = ScenarioEntity(_tmpId,_tmpTitle,_tmpWorldDescription,_tmpIntro,_tmpCastIds,_tmpTags,_tmpIsDraft,_tmpIsNsfw,_tmpCreatedAt,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even if a lookup or read throws mid-loop.
        _stmt.close()
      }
    }
  }

  public override suspend fun getScenarioById(id: String): ScenarioEntity? {
    val _sql: String = "SELECT * FROM scenarios WHERE id = ?"
    // Read-only with no transaction: the SELECT runs once and returns its result, without
    // observing later changes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id fills the query's only ? slot; slot numbering starts at 1.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfWorldDescription: Int = getColumnIndexOrThrow(_stmt, "worldDescription")
        val _columnIndexOfIntro: Int = getColumnIndexOrThrow(_stmt, "intro")
        val _columnIndexOfCastIds: Int = getColumnIndexOrThrow(_stmt, "castIds")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsDraft: Int = getColumnIndexOrThrow(_stmt, "isDraft")
        val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "isNsfw")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: ScenarioEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpWorldDescription: String
          _tmpWorldDescription = _stmt.getText(_columnIndexOfWorldDescription)
          val _tmpIntro: String
          _tmpIntro = _stmt.getText(_columnIndexOfIntro)
          val _tmpCastIds: String
          _tmpCastIds = _stmt.getText(_columnIndexOfCastIds)
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsDraft: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDraft).toInt()
          _tmpIsDraft = _tmp != 0
          val _tmpIsNsfw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          _tmpIsNsfw = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = ScenarioEntity(_tmpId,_tmpTitle,_tmpWorldDescription,_tmpIntro,_tmpCastIds,_tmpTags,_tmpIsDraft,_tmpIsNsfw,_tmpCreatedAt,_tmpLastModified)
        } else {
          // Null when no row has this id; since id is the primary key, a single step() covers
          // every possible match.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getPublishedScenarios(): Flow<List<ScenarioEntity>> {
    // Only published rows, where isDraft is stored as 0, ordered by createdAt rather than
    // lastModified, so editing a published scenario does not move it in this list.
    val _sql: String = "SELECT * FROM scenarios WHERE isDraft = 0 ORDER BY createdAt DESC"
    // Observes the same scenarios table, so publishing a draft or editing a row makes this Flow
    // emit the re-queried list.
    return createFlow(__db, false, arrayOf("scenarios")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfWorldDescription: Int = getColumnIndexOrThrow(_stmt, "worldDescription")
        val _columnIndexOfIntro: Int = getColumnIndexOrThrow(_stmt, "intro")
        val _columnIndexOfCastIds: Int = getColumnIndexOrThrow(_stmt, "castIds")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsDraft: Int = getColumnIndexOrThrow(_stmt, "isDraft")
        val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "isNsfw")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<ScenarioEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ScenarioEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpWorldDescription: String
          _tmpWorldDescription = _stmt.getText(_columnIndexOfWorldDescription)
          val _tmpIntro: String
          _tmpIntro = _stmt.getText(_columnIndexOfIntro)
          val _tmpCastIds: String
          _tmpCastIds = _stmt.getText(_columnIndexOfCastIds)
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          // isDraft is still mapped even though the query keeps only rows stored as 0, so every
          // entity here reads false.
          val _tmpIsDraft: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDraft).toInt()
          _tmpIsDraft = _tmp != 0
          val _tmpIsNsfw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          _tmpIsNsfw = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = ScenarioEntity(_tmpId,_tmpTitle,_tmpWorldDescription,_tmpIntro,_tmpCastIds,_tmpTags,_tmpIsDraft,_tmpIsNsfw,_tmpCreatedAt,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because each column maps to a String, Long or Boolean converted inline above, so Room
     * needs no TypeConverter class here.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
