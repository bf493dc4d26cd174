/*
 * Room queries over the scenarios table. The list queries return Flows that re-emit when the table
 * changes, and single-row reads and writes are suspend calls.
 */
package app.selderix.android.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface ScenarioDao {
    @Query("SELECT * FROM scenarios ORDER BY lastModified DESC")
    fun getAllScenarios(): Flow<List<ScenarioEntity>>

    @Query("SELECT * FROM scenarios WHERE id = :id")
    suspend fun getScenarioById(id: String): ScenarioEntity?

    @Query("SELECT * FROM scenarios WHERE isDraft = 0 ORDER BY createdAt DESC")
    fun getPublishedScenarios(): Flow<List<ScenarioEntity>>

    /**
     * A row with an existing id is replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertScenario(scenario: ScenarioEntity)

    @Delete
    suspend fun deleteScenario(scenario: ScenarioEntity)

    @Update
    suspend fun updateScenario(scenario: ScenarioEntity)
}
