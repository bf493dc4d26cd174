/*
 * Exposes a Preferences flow as an Int flow. Collecting it collects the source through a
 * ClaudeMonthlyCountCollector, so each snapshot produces exactly one count.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClaudeMonthlyCountFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<Int>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(ClaudeMonthlyCountCollector(collector, key))
    }
}
