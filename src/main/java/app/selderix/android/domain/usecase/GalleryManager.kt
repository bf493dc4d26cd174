/*
 * Keeps a gallery as a JSON array string of URIs, capped at MAX_IMAGES. Each edit parses the
 * string, changes the list and serializes it again.
 */
package app.selderix.android.domain.usecase

import org.json.JSONArray

/**
 * Manages a gallery of images (max 10).
 * Stored as a JSON array of URI strings.
 */
object GalleryManager {

    const val MAX_IMAGES = 10

    /**
     * Malformed input yields an empty list, so addImage then starts a fresh gallery.
     */
    fun parseGallery(json: String): List<String> {
        return try {
            val arr = JSONArray(json)
            (0 until arr.length()).map { arr.getString(it) }
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun serializeGallery(uris: List<String>): String = JSONArray(uris).toString()

    fun addImage(current: String, uri: String): String {
        val list = parseGallery(current).toMutableList()
        // At the cap the string comes back unchanged, and the new URI is dropped.
        if (list.size >= MAX_IMAGES) return current
        list.add(uri)
        return serializeGallery(list)
    }

    fun removeImage(current: String, uri: String): String {
        val list = parseGallery(current).toMutableList()
        list.remove(uri)
        return serializeGallery(list)
    }
}
