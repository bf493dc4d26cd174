package app.selderix.android.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface CharacterDao {
    @Query("SELECT * FROM characters ORDER BY lastModified DESC")
    fun getAll(): Flow<List<CharacterEntity>>

    @Query("SELECT * FROM characters WHERE isDraft = 0 ORDER BY lastModified DESC")
    fun getPublished(): Flow<List<CharacterEntity>>

    @Query("SELECT * FROM characters WHERE isSeed = 0 ORDER BY lastModified DESC")
    fun getUserCharacters(): Flow<List<CharacterEntity>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM characters WHERE id = :id")
    suspend fun getById(id: String): CharacterEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(character: CharacterEntity)

    /**
     * Rows are matched by primary key; a character not yet stored is not inserted.
     */
    @Update
    suspend fun update(character: CharacterEntity)

    @Delete
    suspend fun delete(character: CharacterEntity)

    /**
     * The query is used as a LIKE pattern, so an empty query matches every non-draft row and any % or _ in
     * it acts as a wildcard.
     */
    @Query("SELECT * FROM characters WHERE isDraft = 0 AND (name LIKE '%' || :query || '%' OR tags LIKE '%' || :query || '%') ORDER BY (length(longDescription) + length(intro) + length(prologue) + length(greeting)) DESC, createdAt DESC")
    fun searchCharacters(query: String): Flow<List<CharacterEntity>>

    /**
     * These partial updates leave lastModified untouched, so list order stays the same; an unknown
     * id updates nothing.
     */
    @Query("UPDATE characters SET is_bookmarked = :bookmarked WHERE id = :id")
    suspend fun setBookmarked(id: String, bookmarked: Boolean)

    @Query("UPDATE characters SET isDraft = :isDraft WHERE id = :id")
    suspend fun setDraft(id: String, isDraft: Boolean)

    @Query("SELECT * FROM characters WHERE is_bookmarked = 1 ORDER BY lastModified DESC")
    fun getBookmarkedCharacters(): Flow<List<CharacterEntity>>

    @Query("UPDATE characters SET translations = :translations WHERE id = :id")
    suspend fun setTranslations(id: String, translations: String)

    /**
     * Moves any LOCAL inference mode rows to AUTO.
     *
     * Safe to run repeatedly (no-op once all rows are migrated).
     */
    @Query("UPDATE characters SET inferenceMode = 'AUTO' WHERE inferenceMode = 'LOCAL'")
    suspend fun migrateLocalToAuto()
}
