/*
 * Collects exported file URIs and opens a system chooser to share each one, granting the receiving
 * app read access to the URI.
 */
package app.selderix.android.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.selderix.android.R
import kotlinx.coroutines.flow.FlowCollector

internal class ExportUriCollector(
    private val context: Context,
) : FlowCollector<Uri> {
    override suspend fun emit(uri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            // The wildcard MIME type does not narrow share targets by content type.
            type = "*/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(
            shareIntent,
            context.getString(R.string.cd_export_character),
        )
        context.startActivity(chooser)
    }
}
