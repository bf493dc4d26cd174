/*
 * Exercises CharacterRepository end to end: local Room storage, export and import through
 * CharacterExportImportUseCase, and publishing through the Supabase client. setUp builds the
 * repository from the app's own DatabaseModule, DataStoreModule and NetworkModule providers, so
 * the test runs the same wiring as the app. The order in setUp matters because CloudStandIns.use()
 * sets the properties those providers read. Cloud tests sign users up through
 * SupabaseClientProvider and record the id in prefs with setLoggedIn, which is what the repository
 * checks before publishing.
 */
package app.selderix.android.data.repository

import android.net.Uri
import app.selderix.android.data.local.DataStoreModule
import app.selderix.android.data.local.DatabaseModule
import app.selderix.android.data.local.SelderixDatabase
import app.selderix.android.data.remote.NetworkModule
import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.InferenceMode
import app.selderix.android.domain.usecase.CharacterExportImportUseCase
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import java.io.File
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CharacterRepositoryTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var db: SelderixDatabase
    private lateinit var prefs: UserPreferencesRepository
    private lateinit var repo: CharacterRepository

    private fun character(name: String) =
        Character(name = name, longDescription = "$name keeps a flower shop.", intro = "Morning.", prologue = "Rain.", greeting = "Hello!")

    @Before
    fun setUp() {
        // Called first, because the network providers built below pick up the backend URLs it
        // sets.
        CloudStandIns.use()
        db = DatabaseModule.provideDatabase(context)
        prefs = UserPreferencesRepository(DataStoreModule.provideDataStore(context))
        val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())
        repo = CharacterRepository(
            db.characterDao(), prefs, StorageRepository(context),
            NetworkModule.provideTranslateApiService(retrofit), NetworkModule.provideModerationApiService(retrofit)
        )
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun characterIsSavedEditedDuplicatedAndDeleted() = runTest {
        val akari = character("Akari")
        repo.insertCharacter(akari)
        repo.updateCharacter(akari.copy(greeting = "Welcome in!"))
        assertEquals("Welcome in!", repo.getCharacterById(akari.id)!!.greeting)

        // A new character starts as a draft; clearing the flag here lets the assertion below show
        // that the duplicate is set back to a draft rather than copying the flag.
        repo.setDraft(akari.id, false)
        repo.duplicateCharacter(repo.getCharacterById(akari.id)!!)
        // getAllCharacters is a Flow; first() takes the current list, and single picks the one row
        // that is not the original.
        val copy = repo.getAllCharacters().first().single { it.id != akari.id }
        assertEquals("Akari (Copy)" to "Welcome in!", copy.name to copy.greeting)
        assertTrue(copy.isDraft)

        repo.deleteCharacter(akari)
        // With the original deleted, getUserCharacters holds only the copy.
        assertEquals(listOf(copy.id), repo.getUserCharacters().first().map { it.id })
    }

    @Test
    fun exportThenImportGivesBackTheCharacter() = runTest {
        val useCase = CharacterExportImportUseCase(context, repo)
        // Tags, the NSFW flag, cloud inference mode and a model id are set so the round trip
        // covers more than the default fields.
        val yuki = character("Yuki").copy(tags = "snow, quiet", isNsfw = true, inferenceMode = InferenceMode.CLOUD, modelId = "qwen/qwen3-32b")

        assertTrue(useCase.importCharacter(useCase.exportCharacter(yuki)))
        val imported = repo.getAllCharacters().first().single()
        // The id and both timestamps are copied from the imported row, so they are left out of the
        // comparison; every other field must survive the export and import.
        assertEquals(yuki.copy(id = imported.id, createdAt = imported.createdAt, lastModified = imported.lastModified), imported)
    }

    private suspend fun signUp(email: String): String {
        val auth = SupabaseClientProvider.client.auth
        auth.signUpWith(Email) { this.email = email; password = "secret-pass" }
        // The id comes from the session the sign-up opened, and it is stored with the email so the
        // repository sees a logged-in user.
        return auth.currentUserOrNull()!!.id.also { prefs.setLoggedIn(it, email) }
    }

    @Test
    fun publishedCharacterIsFetchedByAnotherUser() = runBlocking {
        val avatar = ByteArray(64) { 5 }
        val hana = character("Hana").copy(avatarUri = Uri.fromFile(File(context.cacheDir, "hana.jpg").apply { writeBytes(avatar) }).toString())
        repo.insertCharacter(hana)
        // Publishing before any sign-in throws with the message not_signed_in; runCatching turns
        // the throw into a value the assert can check.
        assertEquals("not_signed_in", runCatching { repo.publishCharacter(hana) }.exceptionOrNull()?.message)

        val author = signUp("author-${UUID.randomUUID()}@example.com")
        // checkSfwSafety returns a Result; getOrThrow fails the test on an error, and true means
        // the character passes.
        assertTrue(repo.checkSfwSafety(hana).getOrThrow())
        repo.publishCharacter(hana)
        assertFalse(repo.getCharacterById(hana.id)!!.isDraft)
        // Published again with the definition kept private: the cloud copy loses it.
        repo.publishCharacter(hana.copy(shareFullDefinition = false))

        // Another user sees it, with the translations the publish requested in the background.
        signUp("reader-${UUID.randomUUID()}@example.com")
        var seen = repo.fetchPublishedCharacters().single { it.id == hana.id }
        // Translations arrive after the publish, so this polls up to 50 times, 100 ms apart (about
        // 5 seconds), until the field is no longer the empty JSON object.
        for (i in 0 until 50) {
            if (seen.translations != "{}") break
            delay(100)
            seen = repo.fetchPublishedCharacters().single { it.id == hana.id }
        }
        assertEquals(author, seen.remoteUserId)
        // Because shareFullDefinition is false, the greeting is kept and the long description
        // comes back empty.
        assertEquals("Hello!" to "", seen.greeting to seen.longDescription)
        assertFalse(seen.shareFullDefinition)
        assertEquals("[Japanese] Hana", seen.getTranslatedField("ja", "name"))

        repo.unpublishCharacter(hana.id)
        // Unpublishing removes the cloud row and turns the local character back into a draft.
        assertTrue(repo.fetchPublishedCharacters().none { it.id == hana.id })
        assertTrue(repo.getCharacterById(hana.id)!!.isDraft)
        // The local row still shows the avatar it was given at publish.
        assertArrayEquals(avatar, URL(repo.getCharacterById(hana.id)!!.avatarUri).readBytes())
    }

    @Test
    fun syncPublishesNoDraftAndADeletedCharacterIsNotRestored() = runBlocking {
        signUp("author-${UUID.randomUUID()}@example.com")
        val mio = character("Mio")
        val rin = character("Rin")
        repo.insertCharacter(mio)
        repo.insertCharacter(rin)
        repo.setDraft(rin.id, false)

        // Only rin, the one non-draft, is synced, so the count is 1; the filter keeps published
        // rows from other tests out of the comparison.
        assertEquals(1, repo.syncLocalCharactersToCloud())
        assertEquals(listOf(rin.id), repo.fetchPublishedCharacters().map { it.id }.filter { it == mio.id || it == rin.id })
        assertTrue(repo.getCharacterById(mio.id)!!.isDraft)

        repo.deleteCharacter(rin)
        // Deleting locally also removes the published copy, and the local row is gone.
        assertTrue(repo.fetchPublishedCharacters().none { it.id == rin.id })
        assertEquals(null, repo.getCharacterById(rin.id))
    }
}
