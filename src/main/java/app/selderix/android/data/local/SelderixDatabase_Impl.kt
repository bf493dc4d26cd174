/*
 * Implements the abstract SelderixDatabase on Room for five tables: characters, chat_messages,
 * scenarios, group_chats and character_memories. Room calls createOpenDelegate when it opens the
 * file: createAllTables builds the schema on a new database, onValidateSchema checks each table on
 * disk against the expected columns, and onOpen starts change tracking. The same five table names
 * appear in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, so adding or renaming a table means editing all five lists together. Each DAO is
 * built on first request and then reused for the life of this database object.
 */
package app.selderix.android.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "FULL_JDK_6_NEVER_SUCCEEDS", "FULL_JDK6_NEVER_SUCCEEDS", "FULL_JDK_7_NEVER_SUCCEEDS", "FULL_JDK7_NEVER_SUCCEEDS", "FULL_JDK_8_NEVER_SUCCEEDS", "FULL_JDK8_NEVER_SUCCEEDS", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "UNCHECKED_CAST"])
public class SelderixDatabase_Impl : SelderixDatabase() {
  /**
   * Each DAO is held in a Kotlin lazy, so it is built on the first call to its accessor and that
   * instance is returned afterward. The default lazy mode synchronizes, so two threads asking at
   * once still share one instance. Every DAO receives this database so it runs its queries through
   * it.
   */
  private val _characterDao: Lazy<CharacterDao> = lazy {
    CharacterDao_Impl(this)
  }

  private val _chatMessageDao: Lazy<ChatMessageDao> = lazy {
    ChatMessageDao_Impl(this)
  }

  private val _scenarioDao: Lazy<ScenarioDao> = lazy {
    ScenarioDao_Impl(this)
  }

  private val _groupChatDao: Lazy<GroupChatDao> = lazy {
    GroupChatDao_Impl(this)
  }

  private val _characterMemoryDao: Lazy<CharacterMemoryDao> = lazy {
    CharacterMemoryDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, 16. The two strings are identity hashes that Room
    // compares with the hash stored in room_master_table to decide whether the file on disk
    // matches this schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(16,
        "9dcc723f9e1091b29925ee49772006b4", "cc8ddd9b131e30255be4e130145f37ba") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every column is NOT NULL except avatarUri. The DEFAULT 0 on is_bookmarked must match the
        // default "0" expected in onValidateSchema, because validation compares a declared default
        // with the one found on disk.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `characters` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `longDescription` TEXT NOT NULL, `intro` TEXT NOT NULL, `prologue` TEXT NOT NULL, `greeting` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `inferenceMode` TEXT NOT NULL, `modelId` TEXT NOT NULL, `avatarUri` TEXT, `isDraft` INTEGER NOT NULL, `tags` TEXT NOT NULL, `isNsfw` INTEGER NOT NULL, `imageGallery` TEXT NOT NULL, `isSeed` INTEGER NOT NULL, `gender` TEXT NOT NULL, `publicBio` TEXT NOT NULL, `translations` TEXT NOT NULL, `share_full_definition` INTEGER NOT NULL, `is_bookmarked` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        // characterId is a plain TEXT column with no foreign key or index. SQLite therefore
        // neither checks that the character exists nor removes a character's messages when its row
        // is deleted.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `chat_messages` (`id` TEXT NOT NULL, `characterId` TEXT NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isNarrator` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        // castIds and tags are stored as single TEXT values, so whatever list they hold is encoded
        // into one string per row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `scenarios` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `worldDescription` TEXT NOT NULL, `intro` TEXT NOT NULL, `castIds` TEXT NOT NULL, `tags` TEXT NOT NULL, `isDraft` INTEGER NOT NULL, `isNsfw` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `group_chats` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `characterIds` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `isDraft` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // createdAt defaults to 0 and importance defaults to 1. These defaults must stay equal to
        // the "0" and "1" expected in onValidateSchema.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `character_memories` (`id` TEXT NOT NULL, `characterId` TEXT NOT NULL, `conversationId` TEXT NOT NULL, `summary` TEXT NOT NULL, `turnStart` INTEGER NOT NULL, `turnEnd` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL DEFAULT 0, `importance` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`id`))")
        // room_master_table holds the identity hash that Room reads back on later opens to detect
        // a schema mismatch.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single row, so rerunning this step overwrites
        // the stored hash instead of adding another row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9dcc723f9e1091b29925ee49772006b4')")
      }

      // Drops only the five entity tables and leaves room_master_table in place. Any new table
      // must be added here too, or it survives a reset that drops and recreates the schema.
      public override fun dropAllTables(connection: SQLiteConnection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `characters`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `chat_messages`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `scenarios`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `group_chats`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `character_memories`")
      }

      // Nothing extra runs after the tables are first created, so a new database starts with empty
      // tables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts the invalidation tracker on this connection, so observers of the five tracked
      // tables are told when their rows change. It runs on every open, not just the first.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes triggers that Room uses to keep full-text-search tables in sync before any
      // migration runs. None of the five tables here is a full-text-search table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables one at a time in a fixed order, starting with characters. For each table
      // it builds the expected TableInfo, reads the actual one from the connection and returns at
      // the first mismatch. Later tables are not checked once one table fails.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsCharacters: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are the column name, type affinity, NOT NULL flag, position in the primary
        // key, default value and origin. id has position 1 because it is the only primary key
        // column; every other column has 0.
        _columnsCharacters.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("longDescription", TableInfo.Column("longDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("intro", TableInfo.Column("intro", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("prologue", TableInfo.Column("prologue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("greeting", TableInfo.Column("greeting", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("inferenceMode", TableInfo.Column("inferenceMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("modelId", TableInfo.Column("modelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // avatarUri is the only column with the NOT NULL flag false, matching the one nullable
        // column in the CREATE TABLE.
        _columnsCharacters.put("avatarUri", TableInfo.Column("avatarUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("isDraft", TableInfo.Column("isDraft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("tags", TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("isNsfw", TableInfo.Column("isNsfw", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("imageGallery", TableInfo.Column("imageGallery", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("isSeed", TableInfo.Column("isSeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("publicBio", TableInfo.Column("publicBio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("translations", TableInfo.Column("translations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacters.put("share_full_definition", TableInfo.Column("share_full_definition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The expected default "0" must equal the DEFAULT 0 of the table on disk. If a migration
        // adds this column without that default, validation fails.
        _columnsCharacters.put("is_bookmarked", TableInfo.Column("is_bookmarked", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // Both sets stay empty, so a characters table on disk with any foreign key or index fails
        // the comparison below.
        val _foreignKeysCharacters: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCharacters: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCharacters: TableInfo = TableInfo("characters", _columnsCharacters,
            _foreignKeysCharacters, _indicesCharacters)
        val _existingCharacters: TableInfo = TableInfo.read(connection, "characters")
        // TableInfo equality compares the table name, columns, foreign keys and indices.
        if (!_infoCharacters.equals(_existingCharacters)) {
          // trimMargin strips each line up to its leading bar. The message names the table and its
          // entity class, then prints the expected and found descriptions, which Room reports when
          // it refuses to open the database.
          return RoomOpenDelegate.ValidationResult(false, """
              |characters(app.selderix.android.data.local.CharacterEntity).
              | Expected:
              |""".trimMargin() + _infoCharacters + """
              |
              | Found:
              |""".trimMargin() + _existingCharacters)
        }
        // The chat_messages table is checked the same way. Its only default is "0" on isNarrator,
        // and it has no foreign keys or indices.
        val _columnsChatMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatMessages.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessages.put("characterId", TableInfo.Column("characterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessages.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessages.put("content", TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessages.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Must match DEFAULT 0 on isNarrator in the CREATE TABLE for chat_messages.
        _columnsChatMessages.put("isNarrator", TableInfo.Column("isNarrator", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatMessages: TableInfo = TableInfo("chat_messages", _columnsChatMessages,
            _foreignKeysChatMessages, _indicesChatMessages)
        val _existingChatMessages: TableInfo = TableInfo.read(connection, "chat_messages")
        if (!_infoChatMessages.equals(_existingChatMessages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |chat_messages(app.selderix.android.data.local.ChatMessageEntity).
              | Expected:
              |""".trimMargin() + _infoChatMessages + """
              |
              | Found:
              |""".trimMargin() + _existingChatMessages)
        }
        // The scenarios table has no defaults, so these columns only need a matching type, NOT
        // NULL flag and key position on disk.
        val _columnsScenarios: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsScenarios.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScenarios.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScenarios.put("worldDescription", TableInfo.Column("worldDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScenarios.put("intro", TableInfo.Column("intro", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScenarios.put("castIds", TableInfo.Column("castIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScenarios.put("tags", TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScenarios.put("isDraft", TableInfo.Column("isDraft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScenarios.put("isNsfw", TableInfo.Column("isNsfw", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScenarios.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScenarios.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysScenarios: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesScenarios: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoScenarios: TableInfo = TableInfo("scenarios", _columnsScenarios, _foreignKeysScenarios,
            _indicesScenarios)
        val _existingScenarios: TableInfo = TableInfo.read(connection, "scenarios")
        if (!_infoScenarios.equals(_existingScenarios)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |scenarios(app.selderix.android.data.local.ScenarioEntity).
              | Expected:
              |""".trimMargin() + _infoScenarios + """
              |
              | Found:
              |""".trimMargin() + _existingScenarios)
        }
        // The group_chats table is checked the same way. characterIds is a single TEXT column, so
        // member ids are stored encoded in one string.
        val _columnsGroupChats: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGroupChats.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupChats.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupChats.put("characterIds", TableInfo.Column("characterIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupChats.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupChats.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupChats.put("isDraft", TableInfo.Column("isDraft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGroupChats: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGroupChats: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGroupChats: TableInfo = TableInfo("group_chats", _columnsGroupChats,
            _foreignKeysGroupChats, _indicesGroupChats)
        val _existingGroupChats: TableInfo = TableInfo.read(connection, "group_chats")
        if (!_infoGroupChats.equals(_existingGroupChats)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |group_chats(app.selderix.android.data.local.GroupChatEntity).
              | Expected:
              |""".trimMargin() + _infoGroupChats + """
              |
              | Found:
              |""".trimMargin() + _existingGroupChats)
        }
        // The character_memories table is checked last. It is the only table besides characters
        // and chat_messages whose columns carry defaults.
        val _columnsCharacterMemories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCharacterMemories.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacterMemories.put("characterId", TableInfo.Column("characterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacterMemories.put("conversationId", TableInfo.Column("conversationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacterMemories.put("summary", TableInfo.Column("summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacterMemories.put("turnStart", TableInfo.Column("turnStart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacterMemories.put("turnEnd", TableInfo.Column("turnEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The defaults "0" for createdAt and "1" for importance are compared with the DEFAULT
        // clauses on disk.
        _columnsCharacterMemories.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsCharacterMemories.put("importance", TableInfo.Column("importance", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCharacterMemories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCharacterMemories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCharacterMemories: TableInfo = TableInfo("character_memories",
            _columnsCharacterMemories, _foreignKeysCharacterMemories, _indicesCharacterMemories)
        val _existingCharacterMemories: TableInfo = TableInfo.read(connection, "character_memories")
        if (!_infoCharacterMemories.equals(_existingCharacterMemories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |character_memories(app.selderix.android.data.local.CharacterMemoryEntity).
              | Expected:
              |""".trimMargin() + _infoCharacterMemories + """
              |
              | Found:
              |""".trimMargin() + _existingCharacterMemories)
        }
        // Reached only when all five tables matched, so no message is needed.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No full-text-search shadow tables and no views are registered, so only changes to the five
   * named tables notify observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "characters", "chat_messages",
        "scenarios", "group_chats", "character_memories")
  }

  public override fun clearAllTables() {
    // Deletes the rows of the five tables but keeps the tables themselves. The false argument says
    // there are no foreign keys to account for, consistent with the empty foreign key sets
    // validated above.
    super.performClear(false, "characters", "chat_messages", "scenarios", "group_chats",
        "character_memories")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports. Room uses this
   * map to check that those converters are available when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CharacterDao::class, CharacterDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatMessageDao::class, ChatMessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ScenarioDao::class, ScenarioDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GroupChatDao::class, GroupChatDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CharacterMemoryDao::class,
        CharacterMemoryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * An empty set means this database requires no automatic migration spec classes.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Returns an empty list, so this class supplies no automatic migrations for moving an older
       * file to version 16.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Reading value builds the DAO on the first call and returns the cached instance on later calls;
   * the other four accessors work the same way.
   */
  public override fun characterDao(): CharacterDao = _characterDao.value

  public override fun chatMessageDao(): ChatMessageDao = _chatMessageDao.value

  public override fun scenarioDao(): ScenarioDao = _scenarioDao.value

  public override fun groupChatDao(): GroupChatDao = _groupChatDao.value

  public override fun characterMemoryDao(): CharacterMemoryDao = _characterMemoryDao.value
}

/**
 * androidx.sqlite's execSQL is a Kotlin extension (its JVM facade class is named SQLite), so the
 * calls above reach it through this same-named holder.
 */
private object SQLite {
  /**
   * Runs the statement with no bound arguments and no result. A failing statement throws out of
   * createAllTables or dropAllTables and stops the remaining statements from running.
   */
  fun execSQL(connection: SQLiteConnection, sql: String): Unit = connection.execSQL(sql)
}
