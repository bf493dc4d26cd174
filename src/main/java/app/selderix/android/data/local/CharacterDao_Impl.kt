/*
 * Stores CharacterEntity objects in the characters table and reads them back through Room's SQLite
 * statement API. Writes run through performSuspending inside a write transaction, either through
 * three adapters built once in the constructor (insert, delete and whole-row update) or through
 * UPDATE statements that change one column of the row with a given id. Reads either run once
 * (getById) or are wrapped in createFlow, which re-runs the query and emits a new list whenever
 * Room reports the characters table as changed. Writes made here that change rows therefore cause
 * the list flows to emit again. Every query follows the same cycle: prepare the statement, bind
 * 1-based parameters, resolve column indexes by name, step through the rows converting integers to
 * Booleans and NULL avatarUri to null, and close the statement in a finally block.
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
 * Implements CharacterDao against one RoomDatabase. Its only state is the database reference and
 * the three adapters set in init, and none of them changes after construction. Each adapter is
 * handed a connection on every call, so it holds no connection of its own.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class CharacterDao_Impl(
  __db: RoomDatabase,
) : CharacterDao {
  /**
   * The database that every method passes to performSuspending or createFlow. The constructor
   * parameter with the same name is copied into it in init.
   */
  private val __db: RoomDatabase

  /**
   * Used only by insert. Its statement replaces any row that already has the same id.
   */
  private val __insertAdapterOfCharacterEntity: EntityInsertAdapter<CharacterEntity>

  /**
   * Used only by delete. It matches the row by id alone.
   */
  private val __deleteAdapterOfCharacterEntity: EntityDeleteOrUpdateAdapter<CharacterEntity>

  /**
   * Used only by update. It rewrites every column of the row whose id equals the entity's id.
   */
  private val __updateAdapterOfCharacterEntity: EntityDeleteOrUpdateAdapter<CharacterEntity>
  /**
   * The adapters take no database reference, so the order of these assignments does not matter.
   * Each adapter receives the connection from the performSuspending block in which it is used.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfCharacterEntity = CharacterEntityInsertAdapter()
    this.__deleteAdapterOfCharacterEntity = CharacterEntityDeleteAdapter()
    this.__updateAdapterOfCharacterEntity = CharacterEntityUpdateAdapter()
  }

  /**
   * The arguments are isReadOnly = false and inTransaction = true, so the insert runs on a writing
   * connection inside a transaction. If binding or stepping throws, the transaction is not
   * committed and the exception reaches the caller.
   */
  override suspend fun insert(character: CharacterEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCharacterEntity.insert(_connection, character)
  }

  /**
   * Only entity.id is read, so a copy with outdated fields still removes the stored row. An id
   * that is not stored changes nothing and raises no error. The affected-row count returned by
   * handle is discarded because the method returns Unit.
   */
  override suspend fun delete(character: CharacterEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCharacterEntity.handle(_connection, character)
  }

  /**
   * When no row has entity.id, zero rows change and nothing signals it. When a row does match, its
   * id stays the same because both the SET id value and the WHERE id value come from entity.id.
   */
  override suspend fun update(character: CharacterEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCharacterEntity.handle(_connection, character)
  }

  /**
   * Returns every character, ordered by most recent lastModified first. For example, rows with
   * lastModified 300, 100 and 200 are emitted as 300, 200, 100. Rows with equal lastModified have
   * no defined order relative to each other.
   */
  override fun getAll(): Flow<List<CharacterEntity>> {
    val _sql: String = "SELECT * FROM characters ORDER BY lastModified DESC"
    // inTransaction is false and the observed table list is only "characters". Any change to that
    // table re-runs this block, and each run builds a new list from the query rather than patching
    // the previous one.
    return createFlow(__db, false, arrayOf("characters")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by column name once per run, not once per row, because SELECT *
        // does not fix column positions in the code. getColumnIndexOrThrow throws if the result
        // has no column with that name.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfLongDescription: Int = getColumnIndexOrThrow(_stmt, "longDescription")
        val _columnIndexOfIntro: Int = getColumnIndexOrThrow(_stmt, "intro")
        val _columnIndexOfPrologue: Int = getColumnIndexOrThrow(_stmt, "prologue")
        val _columnIndexOfGreeting: Int = getColumnIndexOrThrow(_stmt, "greeting")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfInferenceMode: Int = getColumnIndexOrThrow(_stmt, "inferenceMode")
        val _columnIndexOfModelId: Int = getColumnIndexOrThrow(_stmt, "modelId")
        val _columnIndexOfAvatarUri: Int = getColumnIndexOrThrow(_stmt, "avatarUri")
        val _columnIndexOfIsDraft: Int = getColumnIndexOrThrow(_stmt, "isDraft")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "isNsfw")
        val _columnIndexOfImageGallery: Int = getColumnIndexOrThrow(_stmt, "imageGallery")
        val _columnIndexOfIsSeed: Int = getColumnIndexOrThrow(_stmt, "isSeed")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfPublicBio: Int = getColumnIndexOrThrow(_stmt, "publicBio")
        val _columnIndexOfTranslations: Int = getColumnIndexOrThrow(_stmt, "translations")
        val _columnIndexOfShareFullDefinition: Int = getColumnIndexOrThrow(_stmt, "share_full_definition")
        val _columnIndexOfIsBookmarked: Int = getColumnIndexOrThrow(_stmt, "is_bookmarked")
        // A new mutable list is created on each run and returned as a List. If the table is empty,
        // the loop never runs and the flow emits an empty list, not null.
        val _result: MutableList<CharacterEntity> = mutableListOf()
        // step advances to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: CharacterEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpLongDescription: String
          _tmpLongDescription = _stmt.getText(_columnIndexOfLongDescription)
          val _tmpIntro: String
          _tmpIntro = _stmt.getText(_columnIndexOfIntro)
          val _tmpPrologue: String
          _tmpPrologue = _stmt.getText(_columnIndexOfPrologue)
          val _tmpGreeting: String
          _tmpGreeting = _stmt.getText(_columnIndexOfGreeting)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpInferenceMode: String
          _tmpInferenceMode = _stmt.getText(_columnIndexOfInferenceMode)
          val _tmpModelId: String
          _tmpModelId = _stmt.getText(_columnIndexOfModelId)
          // avatarUri is the only nullable column in the entity. isNull is checked first so that a
          // SQL NULL becomes Kotlin null instead of being read as text.
          val _tmpAvatarUri: String?
          if (_stmt.isNull(_columnIndexOfAvatarUri)) {
            _tmpAvatarUri = null
          } else {
            _tmpAvatarUri = _stmt.getText(_columnIndexOfAvatarUri)
          }
          val _tmpIsDraft: Boolean
          val _tmp: Int
          // Booleans are stored as integers, and any nonzero value becomes true. For example, 1
          // maps to true and 0 maps to false. The same rule applies to isNsfw, isSeed,
          // share_full_definition and is_bookmarked.
          _tmp = _stmt.getLong(_columnIndexOfIsDraft).toInt()
          _tmpIsDraft = _tmp != 0
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsNsfw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          _tmpIsNsfw = _tmp_1 != 0
          val _tmpImageGallery: String
          _tmpImageGallery = _stmt.getText(_columnIndexOfImageGallery)
          val _tmpIsSeed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSeed).toInt()
          _tmpIsSeed = _tmp_2 != 0
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpPublicBio: String
          _tmpPublicBio = _stmt.getText(_columnIndexOfPublicBio)
          val _tmpTranslations: String
          _tmpTranslations = _stmt.getText(_columnIndexOfTranslations)
          val _tmpShareFullDefinition: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfShareFullDefinition).toInt()
          _tmpShareFullDefinition = _tmp_3 != 0
          val _tmpIsBookmarked: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsBookmarked).toInt()
          _tmpIsBookmarked = _tmp_4 != 0
          // The arguments are passed by position. Their order must match CharacterEntity's
          // constructor order, which is also the order bindCharacterEntity uses to write columns 1
          // to 21.
          _item = CharacterEntity(_tmpId,_tmpName,_tmpLongDescription,_tmpIntro,_tmpPrologue,_tmpGreeting,_tmpCreatedAt,_tmpLastModified,_tmpInferenceMode,_tmpModelId,_tmpAvatarUri,_tmpIsDraft,_tmpTags,_tmpIsNsfw,_tmpImageGallery,_tmpIsSeed,_tmpGender,_tmpPublicBio,_tmpTranslations,_tmpShareFullDefinition,_tmpIsBookmarked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot lookup that does not observe later changes. isReadOnly = true and inTransaction =
   * false, so it runs on a read connection without opening a transaction.
   */
  override suspend fun getById(id: String): CharacterEntity? {
    val _sql: String = "SELECT * FROM characters WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // id fills the query's single placeholder, at index 1.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfLongDescription: Int = getColumnIndexOrThrow(_stmt, "longDescription")
        val _columnIndexOfIntro: Int = getColumnIndexOrThrow(_stmt, "intro")
        val _columnIndexOfPrologue: Int = getColumnIndexOrThrow(_stmt, "prologue")
        val _columnIndexOfGreeting: Int = getColumnIndexOrThrow(_stmt, "greeting")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfInferenceMode: Int = getColumnIndexOrThrow(_stmt, "inferenceMode")
        val _columnIndexOfModelId: Int = getColumnIndexOrThrow(_stmt, "modelId")
        val _columnIndexOfAvatarUri: Int = getColumnIndexOrThrow(_stmt, "avatarUri")
        val _columnIndexOfIsDraft: Int = getColumnIndexOrThrow(_stmt, "isDraft")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "isNsfw")
        val _columnIndexOfImageGallery: Int = getColumnIndexOrThrow(_stmt, "imageGallery")
        val _columnIndexOfIsSeed: Int = getColumnIndexOrThrow(_stmt, "isSeed")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfPublicBio: Int = getColumnIndexOrThrow(_stmt, "publicBio")
        val _columnIndexOfTranslations: Int = getColumnIndexOrThrow(_stmt, "translations")
        val _columnIndexOfShareFullDefinition: Int = getColumnIndexOrThrow(_stmt, "share_full_definition")
        val _columnIndexOfIsBookmarked: Int = getColumnIndexOrThrow(_stmt, "is_bookmarked")
        val _result: CharacterEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpLongDescription: String
          _tmpLongDescription = _stmt.getText(_columnIndexOfLongDescription)
          val _tmpIntro: String
          _tmpIntro = _stmt.getText(_columnIndexOfIntro)
          val _tmpPrologue: String
          _tmpPrologue = _stmt.getText(_columnIndexOfPrologue)
          val _tmpGreeting: String
          _tmpGreeting = _stmt.getText(_columnIndexOfGreeting)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpInferenceMode: String
          _tmpInferenceMode = _stmt.getText(_columnIndexOfInferenceMode)
          val _tmpModelId: String
          _tmpModelId = _stmt.getText(_columnIndexOfModelId)
          // avatarUri is checked with isNull before getText, as in the list queries, so a NULL
          // column becomes a null field.
          val _tmpAvatarUri: String?
          if (_stmt.isNull(_columnIndexOfAvatarUri)) {
            _tmpAvatarUri = null
          } else {
            _tmpAvatarUri = _stmt.getText(_columnIndexOfAvatarUri)
          }
          val _tmpIsDraft: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDraft).toInt()
          _tmpIsDraft = _tmp != 0
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsNsfw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          _tmpIsNsfw = _tmp_1 != 0
          val _tmpImageGallery: String
          _tmpImageGallery = _stmt.getText(_columnIndexOfImageGallery)
          val _tmpIsSeed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSeed).toInt()
          _tmpIsSeed = _tmp_2 != 0
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpPublicBio: String
          _tmpPublicBio = _stmt.getText(_columnIndexOfPublicBio)
          val _tmpTranslations: String
          _tmpTranslations = _stmt.getText(_columnIndexOfTranslations)
          val _tmpShareFullDefinition: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfShareFullDefinition).toInt()
          _tmpShareFullDefinition = _tmp_3 != 0
          val _tmpIsBookmarked: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsBookmarked).toInt()
          _tmpIsBookmarked = _tmp_4 != 0
          _result = CharacterEntity(_tmpId,_tmpName,_tmpLongDescription,_tmpIntro,_tmpPrologue,_tmpGreeting,_tmpCreatedAt,_tmpLastModified,_tmpInferenceMode,_tmpModelId,_tmpAvatarUri,_tmpIsDraft,_tmpTags,_tmpIsNsfw,_tmpImageGallery,_tmpIsSeed,_tmpGender,_tmpPublicBio,_tmpTranslations,_tmpShareFullDefinition,_tmpIsBookmarked)
        } else {
          // null tells the caller that no stored row had this id.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns only rows whose stored isDraft is exactly 0, newest lastModified first.
   * bindCharacterEntity and setDraft always write 0 or 1, so these are the rows whose isDraft
   * field is false.
   */
  override fun getPublished(): Flow<List<CharacterEntity>> {
    val _sql: String = "SELECT * FROM characters WHERE isDraft = 0 ORDER BY lastModified DESC"
    // The flow re-runs on any change to characters, even when the changed row is filtered out. For
    // example, toggling the bookmark on a draft still triggers a new emission with the same
    // contents.
    return createFlow(__db, false, arrayOf("characters")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfLongDescription: Int = getColumnIndexOrThrow(_stmt, "longDescription")
        val _columnIndexOfIntro: Int = getColumnIndexOrThrow(_stmt, "intro")
        val _columnIndexOfPrologue: Int = getColumnIndexOrThrow(_stmt, "prologue")
        val _columnIndexOfGreeting: Int = getColumnIndexOrThrow(_stmt, "greeting")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfInferenceMode: Int = getColumnIndexOrThrow(_stmt, "inferenceMode")
        val _columnIndexOfModelId: Int = getColumnIndexOrThrow(_stmt, "modelId")
        val _columnIndexOfAvatarUri: Int = getColumnIndexOrThrow(_stmt, "avatarUri")
        val _columnIndexOfIsDraft: Int = getColumnIndexOrThrow(_stmt, "isDraft")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "isNsfw")
        val _columnIndexOfImageGallery: Int = getColumnIndexOrThrow(_stmt, "imageGallery")
        val _columnIndexOfIsSeed: Int = getColumnIndexOrThrow(_stmt, "isSeed")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfPublicBio: Int = getColumnIndexOrThrow(_stmt, "publicBio")
        val _columnIndexOfTranslations: Int = getColumnIndexOrThrow(_stmt, "translations")
        val _columnIndexOfShareFullDefinition: Int = getColumnIndexOrThrow(_stmt, "share_full_definition")
        val _columnIndexOfIsBookmarked: Int = getColumnIndexOrThrow(_stmt, "is_bookmarked")
        val _result: MutableList<CharacterEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CharacterEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpLongDescription: String
          _tmpLongDescription = _stmt.getText(_columnIndexOfLongDescription)
          val _tmpIntro: String
          _tmpIntro = _stmt.getText(_columnIndexOfIntro)
          val _tmpPrologue: String
          _tmpPrologue = _stmt.getText(_columnIndexOfPrologue)
          val _tmpGreeting: String
          _tmpGreeting = _stmt.getText(_columnIndexOfGreeting)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpInferenceMode: String
          _tmpInferenceMode = _stmt.getText(_columnIndexOfInferenceMode)
          val _tmpModelId: String
          _tmpModelId = _stmt.getText(_columnIndexOfModelId)
          val _tmpAvatarUri: String?
          if (_stmt.isNull(_columnIndexOfAvatarUri)) {
            _tmpAvatarUri = null
          } else {
            _tmpAvatarUri = _stmt.getText(_columnIndexOfAvatarUri)
          }
          val _tmpIsDraft: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDraft).toInt()
          // Because of the WHERE clause, every row mapped here has isDraft false.
          _tmpIsDraft = _tmp != 0
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsNsfw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          _tmpIsNsfw = _tmp_1 != 0
          val _tmpImageGallery: String
          _tmpImageGallery = _stmt.getText(_columnIndexOfImageGallery)
          val _tmpIsSeed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSeed).toInt()
          _tmpIsSeed = _tmp_2 != 0
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpPublicBio: String
          _tmpPublicBio = _stmt.getText(_columnIndexOfPublicBio)
          val _tmpTranslations: String
          _tmpTranslations = _stmt.getText(_columnIndexOfTranslations)
          val _tmpShareFullDefinition: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfShareFullDefinition).toInt()
          _tmpShareFullDefinition = _tmp_3 != 0
          val _tmpIsBookmarked: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsBookmarked).toInt()
          _tmpIsBookmarked = _tmp_4 != 0
          _item = CharacterEntity(_tmpId,_tmpName,_tmpLongDescription,_tmpIntro,_tmpPrologue,_tmpGreeting,_tmpCreatedAt,_tmpLastModified,_tmpInferenceMode,_tmpModelId,_tmpAvatarUri,_tmpIsDraft,_tmpTags,_tmpIsNsfw,_tmpImageGallery,_tmpIsSeed,_tmpGender,_tmpPublicBio,_tmpTranslations,_tmpShareFullDefinition,_tmpIsBookmarked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns published characters whose name or tags contain the query as a substring. They are
   * ranked by the combined length of four text columns, with ties broken by newest createdAt. For
   * example, a character with lengths 400 + 50 + 0 + 50 = 500 comes before one totalling 320.
   * Equal totals fall back to the later createdAt first.
   */
  override fun searchCharacters(query: String): Flow<List<CharacterEntity>> {
    // trimMargin removes everything up to and including each "|" marker. Only leading whitespace
    // and blank lines are affected, so the SQL text itself is unchanged.
    val _sql: String = """
        |
        |        SELECT * FROM characters
        |        WHERE isDraft = 0
        |          AND (name LIKE '%' || ? || '%' OR tags LIKE '%' || ? || '%')
        |        ORDER BY
        |            (length(longDescription) + length(intro) + length(prologue) + length(greeting)) DESC,
        |            createdAt DESC
        |    
        """.trimMargin()
    // The bound query is fixed for the life of this flow. Searching for a different text needs a
    // new call and therefore a new flow.
    return createFlow(__db, false, arrayOf("characters")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The same query text is bound twice, at index 1 for name and at index 2 for tags, because
        // each "?" is a separate positional parameter. The pattern becomes '%' + query + '%'. For
        // example, "elf" becomes '%elf%', and SQLite's default LIKE also matches "Elf" because it
        // ignores ASCII case. An empty query gives '%%', which matches every non-NULL name, so all
        // published characters are returned. A "%" or "_" typed in the query acts as a LIKE
        // wildcard, because the query is not escaped.
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfLongDescription: Int = getColumnIndexOrThrow(_stmt, "longDescription")
        val _columnIndexOfIntro: Int = getColumnIndexOrThrow(_stmt, "intro")
        val _columnIndexOfPrologue: Int = getColumnIndexOrThrow(_stmt, "prologue")
        val _columnIndexOfGreeting: Int = getColumnIndexOrThrow(_stmt, "greeting")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfInferenceMode: Int = getColumnIndexOrThrow(_stmt, "inferenceMode")
        val _columnIndexOfModelId: Int = getColumnIndexOrThrow(_stmt, "modelId")
        val _columnIndexOfAvatarUri: Int = getColumnIndexOrThrow(_stmt, "avatarUri")
        val _columnIndexOfIsDraft: Int = getColumnIndexOrThrow(_stmt, "isDraft")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "isNsfw")
        val _columnIndexOfImageGallery: Int = getColumnIndexOrThrow(_stmt, "imageGallery")
        val _columnIndexOfIsSeed: Int = getColumnIndexOrThrow(_stmt, "isSeed")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfPublicBio: Int = getColumnIndexOrThrow(_stmt, "publicBio")
        val _columnIndexOfTranslations: Int = getColumnIndexOrThrow(_stmt, "translations")
        val _columnIndexOfShareFullDefinition: Int = getColumnIndexOrThrow(_stmt, "share_full_definition")
        val _columnIndexOfIsBookmarked: Int = getColumnIndexOrThrow(_stmt, "is_bookmarked")
        val _result: MutableList<CharacterEntity> = mutableListOf()
        // Rows arrive already ranked by the ORDER BY clause, and the list keeps that order.
        while (_stmt.step()) {
          val _item: CharacterEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpLongDescription: String
          _tmpLongDescription = _stmt.getText(_columnIndexOfLongDescription)
          val _tmpIntro: String
          _tmpIntro = _stmt.getText(_columnIndexOfIntro)
          val _tmpPrologue: String
          _tmpPrologue = _stmt.getText(_columnIndexOfPrologue)
          val _tmpGreeting: String
          _tmpGreeting = _stmt.getText(_columnIndexOfGreeting)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpInferenceMode: String
          _tmpInferenceMode = _stmt.getText(_columnIndexOfInferenceMode)
          val _tmpModelId: String
          _tmpModelId = _stmt.getText(_columnIndexOfModelId)
          val _tmpAvatarUri: String?
          if (_stmt.isNull(_columnIndexOfAvatarUri)) {
            _tmpAvatarUri = null
          } else {
            _tmpAvatarUri = _stmt.getText(_columnIndexOfAvatarUri)
          }
          val _tmpIsDraft: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDraft).toInt()
          // Always false here, because the WHERE clause keeps only rows with isDraft = 0.
          _tmpIsDraft = _tmp != 0
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsNsfw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          _tmpIsNsfw = _tmp_1 != 0
          val _tmpImageGallery: String
          _tmpImageGallery = _stmt.getText(_columnIndexOfImageGallery)
          val _tmpIsSeed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSeed).toInt()
          _tmpIsSeed = _tmp_2 != 0
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpPublicBio: String
          _tmpPublicBio = _stmt.getText(_columnIndexOfPublicBio)
          val _tmpTranslations: String
          _tmpTranslations = _stmt.getText(_columnIndexOfTranslations)
          val _tmpShareFullDefinition: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfShareFullDefinition).toInt()
          _tmpShareFullDefinition = _tmp_3 != 0
          val _tmpIsBookmarked: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsBookmarked).toInt()
          _tmpIsBookmarked = _tmp_4 != 0
          _item = CharacterEntity(_tmpId,_tmpName,_tmpLongDescription,_tmpIntro,_tmpPrologue,_tmpGreeting,_tmpCreatedAt,_tmpLastModified,_tmpInferenceMode,_tmpModelId,_tmpAvatarUri,_tmpIsDraft,_tmpTags,_tmpIsNsfw,_tmpImageGallery,_tmpIsSeed,_tmpGender,_tmpPublicBio,_tmpTranslations,_tmpShareFullDefinition,_tmpIsBookmarked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps rows whose isSeed is stored as 0, newest lastModified first. Drafts are included because
   * this query has no isDraft condition.
   */
  override fun getUserCharacters(): Flow<List<CharacterEntity>> {
    val _sql: String = "SELECT * FROM characters WHERE isSeed = 0 ORDER BY lastModified DESC"
    return createFlow(__db, false, arrayOf("characters")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfLongDescription: Int = getColumnIndexOrThrow(_stmt, "longDescription")
        val _columnIndexOfIntro: Int = getColumnIndexOrThrow(_stmt, "intro")
        val _columnIndexOfPrologue: Int = getColumnIndexOrThrow(_stmt, "prologue")
        val _columnIndexOfGreeting: Int = getColumnIndexOrThrow(_stmt, "greeting")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfInferenceMode: Int = getColumnIndexOrThrow(_stmt, "inferenceMode")
        val _columnIndexOfModelId: Int = getColumnIndexOrThrow(_stmt, "modelId")
        val _columnIndexOfAvatarUri: Int = getColumnIndexOrThrow(_stmt, "avatarUri")
        val _columnIndexOfIsDraft: Int = getColumnIndexOrThrow(_stmt, "isDraft")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "isNsfw")
        val _columnIndexOfImageGallery: Int = getColumnIndexOrThrow(_stmt, "imageGallery")
        val _columnIndexOfIsSeed: Int = getColumnIndexOrThrow(_stmt, "isSeed")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfPublicBio: Int = getColumnIndexOrThrow(_stmt, "publicBio")
        val _columnIndexOfTranslations: Int = getColumnIndexOrThrow(_stmt, "translations")
        val _columnIndexOfShareFullDefinition: Int = getColumnIndexOrThrow(_stmt, "share_full_definition")
        val _columnIndexOfIsBookmarked: Int = getColumnIndexOrThrow(_stmt, "is_bookmarked")
        val _result: MutableList<CharacterEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CharacterEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpLongDescription: String
          _tmpLongDescription = _stmt.getText(_columnIndexOfLongDescription)
          val _tmpIntro: String
          _tmpIntro = _stmt.getText(_columnIndexOfIntro)
          val _tmpPrologue: String
          _tmpPrologue = _stmt.getText(_columnIndexOfPrologue)
          val _tmpGreeting: String
          _tmpGreeting = _stmt.getText(_columnIndexOfGreeting)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpInferenceMode: String
          _tmpInferenceMode = _stmt.getText(_columnIndexOfInferenceMode)
          val _tmpModelId: String
          _tmpModelId = _stmt.getText(_columnIndexOfModelId)
          val _tmpAvatarUri: String?
          if (_stmt.isNull(_columnIndexOfAvatarUri)) {
            _tmpAvatarUri = null
          } else {
            _tmpAvatarUri = _stmt.getText(_columnIndexOfAvatarUri)
          }
          val _tmpIsDraft: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDraft).toInt()
          _tmpIsDraft = _tmp != 0
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsNsfw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          _tmpIsNsfw = _tmp_1 != 0
          val _tmpImageGallery: String
          _tmpImageGallery = _stmt.getText(_columnIndexOfImageGallery)
          val _tmpIsSeed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSeed).toInt()
          // Always false here, because of the isSeed = 0 filter.
          _tmpIsSeed = _tmp_2 != 0
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpPublicBio: String
          _tmpPublicBio = _stmt.getText(_columnIndexOfPublicBio)
          val _tmpTranslations: String
          _tmpTranslations = _stmt.getText(_columnIndexOfTranslations)
          val _tmpShareFullDefinition: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfShareFullDefinition).toInt()
          _tmpShareFullDefinition = _tmp_3 != 0
          val _tmpIsBookmarked: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsBookmarked).toInt()
          _tmpIsBookmarked = _tmp_4 != 0
          _item = CharacterEntity(_tmpId,_tmpName,_tmpLongDescription,_tmpIntro,_tmpPrologue,_tmpGreeting,_tmpCreatedAt,_tmpLastModified,_tmpInferenceMode,_tmpModelId,_tmpAvatarUri,_tmpIsDraft,_tmpTags,_tmpIsNsfw,_tmpImageGallery,_tmpIsSeed,_tmpGender,_tmpPublicBio,_tmpTranslations,_tmpShareFullDefinition,_tmpIsBookmarked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps rows whose is_bookmarked is exactly 1. setBookmarked and bindCharacterEntity only ever
   * write 0 or 1, so every bookmarked row passes this filter.
   */
  override fun getBookmarkedCharacters(): Flow<List<CharacterEntity>> {
    val _sql: String = "SELECT * FROM characters WHERE is_bookmarked = 1 ORDER BY lastModified DESC"
    return createFlow(__db, false, arrayOf("characters")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfLongDescription: Int = getColumnIndexOrThrow(_stmt, "longDescription")
        val _columnIndexOfIntro: Int = getColumnIndexOrThrow(_stmt, "intro")
        val _columnIndexOfPrologue: Int = getColumnIndexOrThrow(_stmt, "prologue")
        val _columnIndexOfGreeting: Int = getColumnIndexOrThrow(_stmt, "greeting")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfInferenceMode: Int = getColumnIndexOrThrow(_stmt, "inferenceMode")
        val _columnIndexOfModelId: Int = getColumnIndexOrThrow(_stmt, "modelId")
        val _columnIndexOfAvatarUri: Int = getColumnIndexOrThrow(_stmt, "avatarUri")
        val _columnIndexOfIsDraft: Int = getColumnIndexOrThrow(_stmt, "isDraft")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "isNsfw")
        val _columnIndexOfImageGallery: Int = getColumnIndexOrThrow(_stmt, "imageGallery")
        val _columnIndexOfIsSeed: Int = getColumnIndexOrThrow(_stmt, "isSeed")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfPublicBio: Int = getColumnIndexOrThrow(_stmt, "publicBio")
        val _columnIndexOfTranslations: Int = getColumnIndexOrThrow(_stmt, "translations")
        val _columnIndexOfShareFullDefinition: Int = getColumnIndexOrThrow(_stmt, "share_full_definition")
        val _columnIndexOfIsBookmarked: Int = getColumnIndexOrThrow(_stmt, "is_bookmarked")
        val _result: MutableList<CharacterEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CharacterEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpLongDescription: String
          _tmpLongDescription = _stmt.getText(_columnIndexOfLongDescription)
          val _tmpIntro: String
          _tmpIntro = _stmt.getText(_columnIndexOfIntro)
          val _tmpPrologue: String
          _tmpPrologue = _stmt.getText(_columnIndexOfPrologue)
          val _tmpGreeting: String
          _tmpGreeting = _stmt.getText(_columnIndexOfGreeting)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpInferenceMode: String
          _tmpInferenceMode = _stmt.getText(_columnIndexOfInferenceMode)
          val _tmpModelId: String
          _tmpModelId = _stmt.getText(_columnIndexOfModelId)
          val _tmpAvatarUri: String?
          if (_stmt.isNull(_columnIndexOfAvatarUri)) {
            _tmpAvatarUri = null
          } else {
            _tmpAvatarUri = _stmt.getText(_columnIndexOfAvatarUri)
          }
          val _tmpIsDraft: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDraft).toInt()
          _tmpIsDraft = _tmp != 0
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsNsfw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          _tmpIsNsfw = _tmp_1 != 0
          val _tmpImageGallery: String
          _tmpImageGallery = _stmt.getText(_columnIndexOfImageGallery)
          val _tmpIsSeed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSeed).toInt()
          _tmpIsSeed = _tmp_2 != 0
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpPublicBio: String
          _tmpPublicBio = _stmt.getText(_columnIndexOfPublicBio)
          val _tmpTranslations: String
          _tmpTranslations = _stmt.getText(_columnIndexOfTranslations)
          val _tmpShareFullDefinition: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfShareFullDefinition).toInt()
          _tmpShareFullDefinition = _tmp_3 != 0
          val _tmpIsBookmarked: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsBookmarked).toInt()
          // Always true here, because the filter requires the stored value 1.
          _tmpIsBookmarked = _tmp_4 != 0
          _item = CharacterEntity(_tmpId,_tmpName,_tmpLongDescription,_tmpIntro,_tmpPrologue,_tmpGreeting,_tmpCreatedAt,_tmpLastModified,_tmpInferenceMode,_tmpModelId,_tmpAvatarUri,_tmpIsDraft,_tmpTags,_tmpIsNsfw,_tmpImageGallery,_tmpIsSeed,_tmpGender,_tmpPublicBio,_tmpTranslations,_tmpShareFullDefinition,_tmpIsBookmarked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only the isDraft column of the row with this id. lastModified is not touched, so the
   * row keeps its place in lists ordered by lastModified. An unknown id updates nothing and raises
   * no error, and the changed-row count is not returned.
   */
  override suspend fun setDraft(id: String, isDraft: Boolean) {
    val _sql: String = "UPDATE characters SET isDraft = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The Boolean is written as 1 or 0. For example, true binds 1, which getPublished's
        // isDraft = 0 filter then excludes.
        val _tmp: Int = if (isDraft) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        // A single step runs the UPDATE. The statement returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites the whole translations text of one row with the given string, without reading or
   * merging the old value. No other column changes, including lastModified. An id that matches no
   * row changes nothing.
   */
  override suspend fun setTranslations(id: String, translations: String) {
    val _sql: String = "UPDATE characters SET translations = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, translations)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Takes no parameters, because both values are literals in the SQL. Every row whose
   * inferenceMode is exactly 'LOCAL' (an = comparison, which is case-sensitive under SQLite's
   * default collation) is switched to 'AUTO'. A second call finds no 'LOCAL' rows and changes
   * nothing, so repeating it is harmless.
   */
  override suspend fun migrateLocalToAuto() {
    val _sql: String = "UPDATE characters SET inferenceMode = 'AUTO' WHERE inferenceMode = 'LOCAL'"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Runs as one statement inside the transaction opened by performSuspending, so all
        // matching rows change together or none do.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes 1 or 0 into is_bookmarked for one row, which is the pair of values
   * getBookmarkedCharacters filters on. lastModified is not touched, so list order stays the same.
   * An unknown id changes nothing.
   */
  override suspend fun setBookmarked(id: String, bookmarked: Boolean) {
    val _sql: String = "UPDATE characters SET is_bookmarked = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (bookmarked) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * getRequiredConverters returns an empty list because every column here is read and written
   * directly as text, a long integer or a Boolean stored as an integer.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/**
 * REPLACE: a character whose id is already stored overwrites the whole row. The 21 placeholders
 * are bound by position in the column order below, which is CharacterEntity's field order.
 */
private class CharacterEntityInsertAdapter : EntityInsertAdapter<CharacterEntity>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `characters` (`id`,`name`,`longDescription`,`intro`,`prologue`,`greeting`,`createdAt`,`lastModified`,`inferenceMode`,`modelId`,`avatarUri`,`isDraft`,`tags`,`isNsfw`,`imageGallery`,`isSeed`,`gender`,`publicBio`,`translations`,`share_full_definition`,`is_bookmarked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Fills placeholders 1 to 21 through the shared binder, which writes in the same column order as
   * the INSERT column list.
   */
  protected override fun bind(statement: SQLiteStatement, entity: CharacterEntity) {
    bindCharacterEntity(statement, entity)
  }
}

/**
 * Deletes at most the rows whose id equals the entity's id, using a single placeholder.
 */
private class CharacterEntityDeleteAdapter : EntityDeleteOrUpdateAdapter<CharacterEntity>() {
  protected override fun createQuery(): String = "DELETE FROM `characters` WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: CharacterEntity) {
    // Only the id is bound. Every other field of the entity is ignored.
    statement.bindText(1, entity.id)
  }
}

/**
 * Every column is written from the entity, then the 22nd placeholder matches the row by id.
 */
private class CharacterEntityUpdateAdapter : EntityDeleteOrUpdateAdapter<CharacterEntity>() {
  /**
   * OR ABORT means that a constraint violation fails this statement and throws, and the enclosing
   * transaction from update is not committed.
   */
  protected override fun createQuery(): String = "UPDATE OR ABORT `characters` SET `id` = ?,`name` = ?,`longDescription` = ?,`intro` = ?,`prologue` = ?,`greeting` = ?,`createdAt` = ?,`lastModified` = ?,`inferenceMode` = ?,`modelId` = ?,`avatarUri` = ?,`isDraft` = ?,`tags` = ?,`isNsfw` = ?,`imageGallery` = ?,`isSeed` = ?,`gender` = ?,`publicBio` = ?,`translations` = ?,`share_full_definition` = ?,`is_bookmarked` = ? WHERE `id` = ?"

  /**
   * Positions 1 to 21 come from the shared binder, then id is bound again for the WHERE clause.
   */
  protected override fun bind(statement: SQLiteStatement, entity: CharacterEntity) {
    bindCharacterEntity(statement, entity)
    statement.bindText(22, entity.id)
  }
}

/**
 * Shared by insert and update, so the SQL text of both queries must list the same columns in this
 * 1-to-21 order. Adding or reordering a column means changing both query strings, this function
 * and the read mapping in every query method together.
 */
private fun bindCharacterEntity(statement: SQLiteStatement, entity: CharacterEntity) {
  statement.bindText(1, entity.id)
  statement.bindText(2, entity.name)
  statement.bindText(3, entity.longDescription)
  statement.bindText(4, entity.intro)
  statement.bindText(5, entity.prologue)
  statement.bindText(6, entity.greeting)
  statement.bindLong(7, entity.createdAt)
  statement.bindLong(8, entity.lastModified)
  statement.bindText(9, entity.inferenceMode)
  statement.bindText(10, entity.modelId)
  // The value is read into a local once, so the null check and the bind use the same value. A null
  // avatarUri is stored as SQL NULL, and readers turn it back into null through isNull.
  val _tmpAvatarUri: String? = entity.avatarUri
  if (_tmpAvatarUri == null) {
    statement.bindNull(11)
  } else {
    statement.bindText(11, _tmpAvatarUri)
  }
  // Booleans are stored as 1 for true and 0 for false. The readers treat any nonzero value as
  // true, and the filters compare isDraft and isSeed against 0 and is_bookmarked against 1.
  val _tmp: Int = if (entity.isDraft) 1 else 0
  statement.bindLong(12, _tmp.toLong())
  statement.bindText(13, entity.tags)
  val _tmp_1: Int = if (entity.isNsfw) 1 else 0
  statement.bindLong(14, _tmp_1.toLong())
  statement.bindText(15, entity.imageGallery)
  val _tmp_2: Int = if (entity.isSeed) 1 else 0
  statement.bindLong(16, _tmp_2.toLong())
  statement.bindText(17, entity.gender)
  statement.bindText(18, entity.publicBio)
  statement.bindText(19, entity.translations)
  val _tmp_3: Int = if (entity.shareFullDefinition) 1 else 0
  statement.bindLong(20, _tmp_3.toLong())
  val _tmp_4: Int = if (entity.isBookmarked) 1 else 0
  statement.bindLong(21, _tmp_4.toLong())
}
