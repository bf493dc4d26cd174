/*
 * Shows each collected string as a snackbar, swapping the content_blocked marker for a localized
 * message.
 */
package app.selderix.android.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.selderix.android.R
import kotlinx.coroutines.flow.FlowCollector

internal class SnackbarMessageCollector(
    private val context: Context?,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<String> {
    constructor(snackbarHostState: SnackbarHostState) : this(null, snackbarHostState)

    override suspend fun emit(value: String) {
        // With no context, as from the one-argument constructor, content_blocked is shown
        // verbatim.
        val snackbarText = if (value == "content_blocked" && context != null) {
            context.getString(R.string.publish_blocked_sfw)
        } else {
            value
        }
        // showSnackbar suspends until the snackbar is dismissed, so the next value waits.
        snackbarHostState.showSnackbar(snackbarText)
    }
}
