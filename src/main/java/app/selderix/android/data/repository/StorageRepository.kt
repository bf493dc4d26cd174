package app.selderix.android.data.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.usecase.GalleryManager
import app.selderix.android.util.SelderixCrashlytics
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.storage.storage
import javax.inject.Inject
import javax.inject.Singleton

private const val TAG = "StorageRepository"

/**
 * Uploads local content:// and file:// URIs to Supabase Storage.
 *
 * Bucket layout:
 *   avatars/  {characterId}.jpg          — one avatar per character
 *   gallery/  {characterId}/{index}.jpg  — ordered gallery images
 */
@Singleton
class StorageRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val supabase: SupabaseClient = SupabaseClientProvider.client
    /**
     * Base for public URLs, e.g. bucket avatars with path c1.jpg gives
     * {base}/storage/v1/object/public/avatars/c1.jpg.
     */
    private val supabaseUrl = SupabaseClientProvider.supabaseUrl

    companion object {
        private const val BUCKET_AVATARS = "avatars"
        private const val BUCKET_GALLERY = "gallery"
    }

    // ── Avatar ────────────────────────────────────────────────────────────────

    /**
     * Uploads [imageUri] as the avatar for [characterId].
     * Returns the public Supabase URL, or null if the upload failed.
     * Overwrites any existing avatar for that character (upsert).
     */
    suspend fun uploadCharacterAvatar(characterId: String, imageUri: Uri): String? {
        return try {
            // The return inside run exits the whole function, so an unreadable URI skips the
            // upload and yields null without being logged as a crash.
            val bytes = readBytes(imageUri) ?: run {
                Log.w(TAG, "uploadCharacterAvatar: could not read bytes for $characterId")
                return null
            }
            val path = "$characterId.jpg"
            // Upsert overwrites the same path on every re-upload, so a character has at most one
            // avatar object.
            supabase.storage[BUCKET_AVATARS].upload(path, bytes) { upsert = true }
            getPublicUrl(BUCKET_AVATARS, path)
        } catch (e: Exception) {
            Log.w(TAG, "uploadCharacterAvatar failed for $characterId: ${e.message}")
            SelderixCrashlytics.recordNonFatal("storage_upload_failed", e)
            null
        }
    }

    // ── Gallery ───────────────────────────────────────────────────────────────

    /**
     * Uploads one gallery image.
     * Returns the public Supabase URL, or null if the upload failed.
     */
    suspend fun uploadGalleryImage(
        characterId: String,
        index: Int,
        imageUri: Uri
    ): String? {
        return try {
            val bytes = readBytes(imageUri) ?: run {
                Log.w(TAG, "uploadGalleryImage: could not read bytes for $characterId[$index]")
                return null
            }
            val path = "$characterId/$index.jpg"
            supabase.storage[BUCKET_GALLERY].upload(path, bytes) { upsert = true }
            getPublicUrl(BUCKET_GALLERY, path)
        } catch (e: Exception) {
            Log.w(TAG, "uploadGalleryImage failed for $characterId[$index]: ${e.message}")
            SelderixCrashlytics.recordNonFatal("storage_upload_failed", e)
            null
        }
    }

    // ── Delete ────────────────────────────────────────────────────────────────

    /**
     * Deletes the avatar and all gallery images for [characterId] from Storage.
     */
    suspend fun deleteCharacterImages(characterId: String) {
        runCatching { supabase.storage[BUCKET_AVATARS].delete(listOf("$characterId.jpg")) }
            .onFailure { Log.w(TAG, "deleteCharacterImages: avatar delete failed: ${it.message}") }

        // Kept in its own runCatching so a failed avatar delete does not skip the gallery delete.
        runCatching {
            // Deletes gallery indices 0–9.
            val paths = (0 until GalleryManager.MAX_IMAGES).map { "$characterId/$it.jpg" }
            supabase.storage[BUCKET_GALLERY].delete(paths)
        }.onFailure { Log.w(TAG, "deleteCharacterImages: gallery delete failed: ${it.message}") }
    }

    // ── Resolve (sync path) ───────────────────────────────────────────────────

    /**
     * Scans [character] for local content:// or file:// URIs in avatarUri and imageGallery,
     * uploads each one, and returns an updated copy with remote URLs substituted.
     *
     * Non-local URIs (already remote, relative asset paths, null) are left as-is.
     * If a single upload fails the original URI is kept.
     * An empty gallery is left unchanged.
     */
    suspend fun resolveLocalUris(character: Character): Character {
        val newAvatar = character.avatarUri?.let { avatar ->
            if (avatar.isUploadableLocalUri()) {
                // On failure the local URI is kept rather than cleared.
                uploadCharacterAvatar(character.id, Uri.parse(avatar)) ?: avatar
            } else avatar
        }

        val galleryItems = GalleryManager.parseGallery(character.imageGallery)
        // URLs that the gallery's entries already point to; an upload never overwrites one.
        val taken = galleryItems.toMutableSet()
        // An empty gallery keeps the original string as-is and makes no uploads.
        val newGallery = if (galleryItems.isEmpty()) character.imageGallery else galleryItems
            .map { uri ->
                if (uri.isUploadableLocalUri()) {
                    // The file is gallery/{id}/{index}.jpg with the lowest index whose URL no
                    // entry points to. A failed upload keeps the local URI, so a later sync tries
                    // it again.
                    val index = generateSequence(0) { it + 1 }
                        .first { getPublicUrl(BUCKET_GALLERY, "${character.id}/$it.jpg") !in taken }
                    uploadGalleryImage(character.id, index, Uri.parse(uri))?.also { taken += it } ?: uri
                } else uri
            }
            .let { GalleryManager.serializeGallery(it) }

        return character.copy(avatarUri = newAvatar, imageGallery = newGallery)
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    fun getPublicUrl(bucket: String, path: String) =
        "$supabaseUrl/storage/v1/object/public/$bucket/$path"

    /**
     * Yields null when the resolver gives no stream or reading throws. The whole image is held in
     * memory.
     */
    private fun readBytes(uri: Uri): ByteArray? =
        runCatching {
            context.contentResolver.openInputStream(uri)?.use { input -> input.readBytes() }
        }.getOrNull()

    /**
     * Only these two schemes are uploaded; http(s) URLs and asset paths pass through unchanged.
     */
    private fun String.isUploadableLocalUri() =
        startsWith("content://") || startsWith("file://")
}
