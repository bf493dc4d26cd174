/*
 * Reads and writes per-character memories in the character_memories table, with every query
 * filtered by characterId. The Flow query re-emits whenever the table changes, while the suspend
 * calls return one snapshot.
 */
package app.selderix.android.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CharacterMemoryDao {
    @Query("SELECT * FROM character_memories WHERE characterId = :characterId ORDER BY createdAt DESC")
    fun getMemoriesForCharacter(characterId: String): Flow<List<CharacterMemoryEntity>>

    /**
     * Ranks by importance, newest first among equals; returns fewer rows when fewer exist.
     */
    @Query("SELECT * FROM character_memories WHERE characterId = :characterId ORDER BY importance DESC, createdAt DESC LIMIT :limit")
    suspend fun getTopMemories(characterId: String, limit: Int): List<CharacterMemoryEntity>

    /**
     * REPLACE overwrites a memory whose primary key already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(memory: CharacterMemoryEntity)

    /**
     * Removes every memory of that character, and does nothing for an id with none.
     */
    @Query("DELETE FROM character_memories WHERE characterId = :characterId")
    suspend fun deleteAllForCharacter(characterId: String)

    /**
     * Yields 0 for an id with no memories.
     */
    @Query("SELECT COUNT(*) FROM character_memories WHERE characterId = :characterId")
    suspend fun countForCharacter(characterId: String): Int
}
