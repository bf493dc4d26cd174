package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

// ── Gender filter helpers ────────────────────────────────────────────────────

private val MALE_KEYWORDS = listOf("male", "boy", "man")
private val FEMALE_KEYWORDS = listOf("female", "girl", "woman")
private val OTHER_KEYWORDS = listOf("non-binary", "other", "androgynous")

/**
 * The gender field wins over tags. Unknown preferences and characters with only blank tags always
 * pass.
 */
internal fun Character.matchesGenderFilter(pref: String): Boolean {
    if (pref == "everyone") return true
    // Prefer the structured gender field when available.
    if (gender.isNotEmpty()) return gender.equals(pref, ignoreCase = true)
    // Fall back to tag parsing for characters that haven't set the field yet.
    val tagTokens = tags.split(",").map { it.trim().lowercase() }
    // Characters without usable tags are not excluded.
    if (tagTokens.all { it.isBlank() }) return true
    val keywords = when (pref) {
        "male" -> MALE_KEYWORDS
        "female" -> FEMALE_KEYWORDS
        "other" -> OTHER_KEYWORDS
        else -> return true
    }
    // A keyword may appear anywhere inside a lowercased tag token.
    return tagTokens.any { token ->
        keywords.any { kw -> token.contains(kw) }
    }
}
