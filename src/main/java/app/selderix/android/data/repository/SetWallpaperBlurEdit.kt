/*
 * Preference edit that sets the wallpaper blur flag under its key; false is written explicitly
 * rather than removing the entry.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class SetWallpaperBlurEdit(
    private val key: Preferences.Key<Boolean>,
    private val blur: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[key] = blur
    }
}
