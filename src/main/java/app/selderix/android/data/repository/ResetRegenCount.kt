/*
 * Clears a counter while a preferences edit is applied by removing its key entirely.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class ResetRegenCount(
    private val key: Preferences.Key<Int>,
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        // Once the key is gone, the increment classes read it as 0 and restart from 1.
        prefs.remove(key)
    }
}
