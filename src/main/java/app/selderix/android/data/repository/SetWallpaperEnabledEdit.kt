/*
 * Preference edit that sets the wallpaper-enabled flag under its key, writing false explicitly
 * instead of deleting the stored entry.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class SetWallpaperEnabledEdit(
    private val key: Preferences.Key<Boolean>,
    private val enabled: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[key] = enabled
    }
}
