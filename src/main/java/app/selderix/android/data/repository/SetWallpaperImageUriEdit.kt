/*
 * Preference edit that stores the wallpaper image URI string under its key unchanged, with no
 * parsing or blank check.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class SetWallpaperImageUriEdit(
    private val key: Preferences.Key<String>,
    private val uri: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[key] = uri
    }
}
