package app.selderix.android.data.repository

import app.selderix.android.testing.SupabaseTestServer
import android.net.Uri
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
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
        val bytes = ByteArray(2048) { (it * 7).toByte() }
        val file = File(app.cacheDir, "avatar.jpg").apply { writeBytes(bytes) }
        val repo = StorageRepository(app)

        val url = repo.uploadCharacterAvatar("c1", Uri.fromFile(file))!!
        assertArrayEquals(bytes, URL(url).readBytes())
        repo.deleteCharacterImages("c1")
        assertNull(stand.storedObject("avatars", "c1.jpg"))
    }
}
