/*
 * Describes one local model's id, name, size in megabytes, download status and loaded flag.
 */
package app.selderix.android.ui.screens

import app.selderix.android.data.local.DownloadStatus

data class LocalModelInfo(
    val modelId: String,
    val displayName: String,
    val sizeMB: Int,
    val status: DownloadStatus,
    val isLoaded: Boolean,
)
