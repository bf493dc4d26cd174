/*
 * Preference edit that saves or clears the selected model id under its key.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class SetSelectedModelEdit(
    private val modelId: String?,
    private val key: Preferences.Key<String>
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Null, empty or whitespace-only ids remove the key rather than storing it, so " " deletes
        // any saved selection.
        if (modelId.isNullOrBlank()) prefs.remove(key) else prefs[key] = modelId
    }
}
