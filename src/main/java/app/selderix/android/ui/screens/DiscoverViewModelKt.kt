package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

// Tag substrings for each gender preference.
private val maleKeywords = listOf("male", "boy", "man")
private val femaleKeywords = listOf("female", "girl", "woman")
private val otherKeywords = listOf("non-binary", "other", "androgynous")

/** Returns the id of the wrapped character, scenario or group chat. */
private fun DiscoverItem.itemId(): String =
    when (this) {
        is DiscoverItem.CharacterItem -> character.id
        is DiscoverItem.ScenarioItem  -> scenario.id
        is DiscoverItem.GroupChatItem -> groupChat.id
    }

/**
 * Client-side gender filter. Returns `true` when:
 *  - [pref] is `"everyone"` (no filter applied); **or**
 *  - the structured [Character.gender] field matches [pref], ignoring case; **or**
 *  - [Character.gender] is absent but the raw `tags` CSV contains a keyword
 *    matching [pref].
 *
 * Characters with unknown gender (empty field AND no classifiable tag) always
 * pass through.
 */
private fun Character.matchesGenderFilter(pref: String): Boolean {
    // Case-sensitive, so "Everyone" falls through to the field and tag checks.
    if (pref == "everyone") return true
    // Primary: explicit structured field
    if (gender.isNotEmpty()) return gender.equals(pref, ignoreCase = true)
    // Fallback: keyword scan on raw tags CSV (for characters without structured gender)
    val rawTags = tags.split(",").map { it.trim().lowercase() }.filter { it.isNotBlank() }
    // Example: tags " Girl , ,cute" become ["girl", "cute"], with blank entries dropped.
    if (rawTags.isNotEmpty()) {
        // An unrecognised pref accepts the character instead of filtering it out.
        val keywords = when (pref) {
            "male"   -> maleKeywords
            "female" -> femaleKeywords
            "other"  -> otherKeywords
            else     -> return true
        }
        // A tag only has to contain a keyword, e.g. "tomboy" matches "boy".
        return rawTags.any { tag -> keywords.any { tag.contains(it) } }
    }
    // No gender info at all — allow through so untagged characters still appear
    return true
}
