package app.selderix.android.data.local

/**
 * Download state of one local model file, as OfflineModelManager reports it.
 */
sealed class DownloadStatus {
    object NotDownloaded : DownloadStatus()
    data class Downloading(val progress: Int) : DownloadStatus()
    object Downloaded : DownloadStatus()
    data class Failed(val message: String) : DownloadStatus()
}
