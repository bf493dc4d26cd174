/*
 * Preference edit that stores the persona string under its key, overwriting any earlier value; an
 * empty string is written as is, not removed.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class SetCharacterPersonaEdit(
    private val key: Preferences.Key<String>,
    private val persona: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[key] = persona
    }
}
