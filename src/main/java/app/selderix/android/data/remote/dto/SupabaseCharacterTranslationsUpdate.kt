package app.selderix.android.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Update payload carrying a character's `translations` object.
 */
@Serializable
data class SupabaseCharacterTranslationsUpdate(
    val translations: JsonObject
)
