/*
 * Holds a character's texts and settings, derives a size tier from how long its four main texts
 * are, and reads per-locale text overrides stored as a JSON object keyed by locale code.
 */
package app.selderix.android.domain.model

import app.selderix.android.domain.SelderixModels
import java.util.UUID
import org.json.JSONObject

data class Character(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val longDescription: String,
    val intro: String,
    val prologue: String,
    val greeting: String,
    val createdAt: Long = System.currentTimeMillis(),
    val lastModified: Long = System.currentTimeMillis(),
    val inferenceMode: InferenceMode = InferenceMode.AUTO,
    val modelId: String = SelderixModels.DEFAULT,
    val avatarUri: String? = null,
    val isDraft: Boolean = true,
    val tags: String = "",
    val isNsfw: Boolean = false,
    val imageGallery: String = "[]",
    val isSeed: Boolean = false,
    val gender: String = "",
    val publicBio: String = "",
    val remoteUserId: String = "",
    val translations: String = "{}",
    val shareFullDefinition: Boolean = true,
    val isBookmarked: Boolean = false
) {
    /**
     * Counts only these four texts, so publicBio and tags never affect the tier; for example 1000
     * + 200 + 300 + 100 gives 1600.
     */
    val combinedCharCount: Int
        get() = longDescription.length + intro.length + prologue.length + greeting.length

    /**
     * Recomputed on every read, so a copy with edited text gets a matching tier.
     */
    val tier: CharacterTier
        get() = CharacterTier.fromCount(combinedCharCount)
        
    fun getTranslatedField(localeCode: String, field: String): String? {
        // Skips JSON parsing when no translations are stored.
        if (translations == "{}" || translations.isBlank()) return null
        try {
            val root = JSONObject(translations)
            val langDict = root.optJSONObject(localeCode) ?: return null
            // A missing or empty value, an absent locale, or malformed JSON all yield null.
            val value = langDict.optString(field, "")
            return if (value.isNotEmpty()) value else null
        } catch (e: Exception) {
            return null
        }
    }
}
