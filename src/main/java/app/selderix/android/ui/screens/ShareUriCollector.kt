/*
 * Collects exported character Uris and opens a system share chooser for each one, sending the Uri
 * as a stream of any MIME type with a read grant so the receiving app can open it.
 */
package app.selderix.android.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.selderix.android.R
import kotlinx.coroutines.flow.FlowCollector

internal class ShareUriCollector(private val context: Context) : FlowCollector<Uri> {
    override suspend fun emit(value: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "*/*"
            putExtra(Intent.EXTRA_STREAM, value)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.action_share_character)))
    }
}
