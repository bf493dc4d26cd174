/*
 * Checks that StorageRepository uploads land in the storage of the server from SupabaseTestServer
 * by reading the bytes back from the returned public URLs. The files are written to the app cache
 * and passed as file URIs.
 */
package app.selderix.android.data.repository

import app.selderix.android.testing.SupabaseTestServer
import android.net.Uri
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.usecase.GalleryManager
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageRepositoryTest {
    @Test
    fun avatarUploadReadsBackFromItsPublicUrlUntilDeleted() = runBlocking {
        val stand = SupabaseTestServer.standIn
        val app = RuntimeEnvironment.getApplication()
        // 2048 bytes of multiples of 7 cut to a byte, so a wrong or truncated file would not
        // match.
        val bytes = ByteArray(2048) { (it * 7).toByte() }
        val file = File(app.cacheDir, "avatar.jpg").apply { writeBytes(bytes) }
        val repo = StorageRepository(app)

        val url = repo.uploadCharacterAvatar("c1", Uri.fromFile(file))!!
        assertArrayEquals(bytes, URL(url).readBytes())
        repo.deleteCharacterImages("c1")
        // The avatar is stored in the avatars bucket as "<id>.jpg", and the object is gone after
        // the delete.
        assertNull(stand.storedObject("avatars", "c1.jpg"))
    }

    @Test
    fun galleryUploadLeavesTheKeptImagesInPlace() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        fun image(name: String, fill: Int) =
            Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(ByteArray(64) { fill.toByte() }) }).toString()
        val repo = StorageRepository(app)
        val gallery = listOf(image("a.jpg", 1), image("b.jpg", 2))
        val character = Character(name = "Gin", longDescription = "", intro = "", prologue = "", greeting = "",
            imageGallery = GalleryManager.serializeGallery(gallery))
        // resolveLocalUris uploads the local gallery entries and returns the character with those
        // entries replaced by their URLs.
        val uploaded = GalleryManager.parseGallery(repo.resolveLocalUris(character).imageGallery)

        // The first image is removed and a new one added: the kept one stays as it was.
        val next = listOf(uploaded[1], image("c.jpg", 3))
        val resolved = GalleryManager.parseGallery(repo.resolveLocalUris(character.copy(imageGallery = GalleryManager.serializeGallery(next))).imageGallery)
        // The kept image keeps its URL unchanged while the new one is uploaded; each URL serves
        // the bytes it was filled with, 2 and 3.
        assertEquals(uploaded[1], resolved[0])
        assertArrayEquals(ByteArray(64) { 2 }, URL(resolved[0]).readBytes())
        assertArrayEquals(ByteArray(64) { 3 }, URL(resolved[1]).readBytes())
    }
}
