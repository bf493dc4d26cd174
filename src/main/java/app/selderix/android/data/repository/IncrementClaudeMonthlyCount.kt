/*
 * Adds one to an integer counter while a preferences edit is applied, and passes the new value out
 * through the IntRef the caller supplied.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.internal.Ref

internal class IncrementClaudeMonthlyCount(
    private val newCount: Ref.IntRef,
    private val key: Preferences.Key<Int>,
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        // A missing key counts as 0, so the first call stores 1 and a stored 4 becomes 5.
        newCount.element = (prefs[key] ?: 0) + 1
        prefs[key] = newCount.element
    }
}
