package app.selderix.android.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * New rows default to draft, so they stay out of getPublishedScenarios until isDraft is false.
 * castIds is JSON text whose default is an empty array. Both timestamps have no default and must
 * be supplied.
 */
@Entity(tableName = "scenarios")
data class ScenarioEntity(
    @PrimaryKey val id: String,
    val title: String,
    @ColumnInfo(name = "world_description") val worldDescription: String = "",
    val intro: String = "",
    @ColumnInfo(name = "cast_ids") val castIds: String = "[]",  // JSON array of character IDs
    val tags: String = "",
    @ColumnInfo(name = "is_draft") val isDraft: Boolean = true,
    @ColumnInfo(name = "is_nsfw") val isNsfw: Boolean = false,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "last_modified") val lastModified: Long
)
