/*
 * Preference edit that writes the notes text under its key, replacing prior notes; its
 * suspend-lambda shape fits a DataStore edit.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class SetPlaytestNotesEdit(
    private val key: Preferences.Key<String>,
    private val notes: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[key] = notes
    }
}
