/*
 * Room row for the "scenarios" table, keyed by a string id. Cast ids are stored as one JSON text
 * column, and new rows default to draft.
 */
package app.selderix.android.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "scenarios")
data class ScenarioEntity(
    @PrimaryKey val id: String,
    val title: String,
    val worldDescription: String = "",
    val intro: String = "",
    val castIds: String = "[]",  // JSON array of character IDs
    val tags: String = "",
    val isDraft: Boolean = true,
    val isNsfw: Boolean = false,
    val createdAt: Long,
    val lastModified: Long
)
