/*
 * Downloads model files by id into a "models" folder under the app's files directory and publishes
 * each id's status in a StateFlow map. A download streams into a ".tmp" file, reports percent
 * progress while copying, then renames it to the bare id. Only then do the path, existence and
 * status lookups see the file. Status lookups prefer a map entry and fall back to checking disk,
 * and deleting a model drops its entry so that fallback applies again.
 */
package app.selderix.android.data.local

import android.content.Context
import android.util.Log
import app.selderix.android.domain.SelderixModels
import app.selderix.android.util.SelderixCrashlytics
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

@Singleton
class OfflineModelManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val TAG = "OfflineModelManager"
    }

    /**
     * The folder is created once, at construction, so the later File calls have a parent directory
     * to write into.
     */
    private val modelsDir = File(context.filesDir, "models").apply { mkdirs() }

    private val _downloadProgress = MutableStateFlow<Map<String, DownloadStatus>>(emptyMap())
    val downloadProgress: StateFlow<Map<String, DownloadStatus>> = _downloadProgress.asStateFlow()

    fun modelExists(modelId: String): Boolean = File(modelsDir, modelId).exists()
    fun getModelPath(modelId: String): String = File(modelsDir, modelId).absolutePath
    fun getModelFile(modelId: String): File = File(modelsDir, modelId)

    /**
     * A map entry wins over disk, so a Failed entry stays visible until a new download or a delete
     * replaces it.
     */
    fun getDownloadStatus(modelId: String): DownloadStatus =
        _downloadProgress.value[modelId] ?: if (modelExists(modelId)) DownloadStatus.Downloaded else DownloadStatus.NotDownloaded

    suspend fun downloadModel(modelId: String) {
        // An id with no known URL returns early and leaves the progress map unchanged.
        // The System property selderix.modelBaseUrl, when set, serves the same file name from there.
        val url = SelderixModels.LOCAL_MODEL_URLS[modelId]
            ?.let { u -> System.getProperty("selderix.modelBaseUrl")?.let { it.trimEnd('/') + "/" + u.substringAfterLast('/') } ?: u } ?: run {
            Log.w(TAG, "Unknown model: $modelId"); return
        }
        val dest = File(modelsDir, modelId)
        // A file already at the final path skips the network and is simply marked Downloaded.
        if (dest.exists()) {
            _downloadProgress.update { it + (modelId to DownloadStatus.Downloaded) }
            return
        }
        // Bytes go to this side file, so a half-written model never sits at the path that
        // modelExists checks.
        val tmp = File(modelsDir, "$modelId.tmp")

        withContext(Dispatchers.IO) {
            var conn: HttpURLConnection? = null
            try {
                _downloadProgress.update { it + (modelId to DownloadStatus.Downloading(0)) }
                conn = URL(url).openConnection() as HttpURLConnection
                conn.connect()
                // This is -1 when the server sends no length, which the percent calculation below
                // handles.
                val totalBytes = conn.contentLengthLong

                conn.inputStream.use { input ->
                    FileOutputStream(tmp).use { output ->
                        val buffer = ByteArray(8192)
                        var downloaded = 0L
                        var n: Int
                        while (input.read(buffer).also { n = it } != -1) {
                            output.write(buffer, 0, n)
                            downloaded += n
                            // For example, 50 MB received of 200 MB gives 25; with an unknown
                            // length the value stays 0 until Downloaded. A new status is emitted
                            // after every chunk of up to 8192 bytes.
                            val pct = if (totalBytes > 0) ((downloaded * 100) / totalBytes).toInt() else 0
                            _downloadProgress.update { it + (modelId to DownloadStatus.Downloading(pct)) }
                        }
                    }
                }
                tmp.renameTo(dest)
                _downloadProgress.update { it + (modelId to DownloadStatus.Downloaded) }
                Log.d(TAG, "Downloaded: $modelId")
            } catch (e: Exception) {
                tmp.delete()
                _downloadProgress.update { it + (modelId to DownloadStatus.Failed(e.message ?: "Download failed")) }
                Log.e(TAG, "Download failed: $modelId", e)
                SelderixCrashlytics.recordNonFatal("model_download_failed", e)
            } finally {
                conn?.disconnect()
            }
        }
    }

    fun deleteModel(modelId: String) {
        File(modelsDir, modelId).delete()
        // Dropping the entry lets getDownloadStatus fall back to the disk check.
        _downloadProgress.update { it - modelId }
    }

    /**
     * Each file's size is truncated to whole MB before summing, so three 0.9 MB files count as 0.
     * Leftover .tmp files are included, and an unreadable folder yields 0.
     */
    fun getStorageUsedMB(): Long = modelsDir.listFiles()?.sumOf { it.length() / (1024 * 1024) } ?: 0L
    fun getAvailableStorageMB(): Long = modelsDir.freeSpace / (1024 * 1024)
}
