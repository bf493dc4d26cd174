/*
 * Defines one Room row of the characters table, keyed by a string id. Text fields such as
 * imageGallery and translations hold JSON as plain strings. New rows default to drafts in AUTO
 * inference mode, and CharacterDao filters on the isDraft, isSeed and bookmark columns.
 */
package app.selderix.android.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.selderix.android.domain.SelderixModels

/**
 * Only isBookmarked and shareFullDefinition get snake_case column names, so raw SQL must use
 * is_bookmarked, as setBookmarked does. The other fields keep their Kotlin names. The defaultValue
 * "0" gives that column an SQL default too.
 */
@Entity(tableName = "characters")
data class CharacterEntity(
    @PrimaryKey val id: String,
    val name: String,
    val longDescription: String,
    val intro: String,
    val prologue: String,
    val greeting: String,
    val createdAt: Long,
    val lastModified: Long,
    val inferenceMode: String = "AUTO",
    val modelId: String = SelderixModels.DEFAULT,
    val avatarUri: String? = null,
    val isDraft: Boolean = true,
    val tags: String = "",
    val isNsfw: Boolean = false,
    val imageGallery: String = "[]", // JSON List<String>
    val isSeed: Boolean = false,
    val gender: String = "",        // Character gender
    val publicBio: String = "",     // Public description
    val translations: String = "{}", // JSON object keyed by language
    @ColumnInfo(name = "share_full_definition") val shareFullDefinition: Boolean = true,
    @ColumnInfo(name = "is_bookmarked", defaultValue = "0") val isBookmarked: Boolean = false, // explicit user "save to library" action
)
