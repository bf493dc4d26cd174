/*
 * Room entity: each instance is one row of character_memories, keyed by its String id.
 */
package app.selderix.android.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * defaultValue gives the SQL columns the same defaults as the Kotlin parameters, 0 and 1.
 */
@Entity(tableName = "character_memories")
data class CharacterMemoryEntity(
    @PrimaryKey val id: String,
    val characterId: String,
    val conversationId: String,
    val summary: String,
    val turnStart: Int,
    val turnEnd: Int,
    @ColumnInfo(defaultValue = "0") val createdAt: Long = 0,
    @ColumnInfo(defaultValue = "1") val importance: Int = 1,
)
