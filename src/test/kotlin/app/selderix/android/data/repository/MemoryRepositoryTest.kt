/*
 * Checks MemoryRepository's summarising. The summary text comes from the server's /v1/summarize
 * endpoint, is stored in an in-memory Room table and is read back by SelderixMemoryBuilder for the
 * prompt. A BackendStandIn server is started for each test instance, and its URL is set as a
 * System property before the lazy repo builds Retrofit. tearDown stops the server, closes the
 * database and cancels the DataStore scope.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import app.selderix.android.data.local.SelderixDatabase
import app.selderix.android.data.remote.NetworkModule
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.domain.usecase.SelderixMemoryBuilder
import app.selderix.stubs.backend.BackendStandIn
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MemoryRepositoryTest {
    @get:Rule val tmp = TemporaryFolder()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val backend = BackendStandIn.start().also { System.setProperty("selderix.backendUrl", it.url) }
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SelderixDatabase::class.java).build()
    /**
     * Lazy because tmp.root is only ready once the rule has run.
     */
    private val prefs by lazy {
        UserPreferencesRepository(PreferenceDataStoreFactory.create(scope = scope) { File(tmp.root, "p.preferences_pb") })
    }
    /**
     * Built on first use, after backend has set selderix.backendUrl and prefs can be made.
     */
    private val repo by lazy {
        val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())
        MemoryRepository(db.characterMemoryDao(), prefs, NetworkModule.provideSummarizeApiService(retrofit))
    }
    private val chat = listOf(
        ChatMessage(characterId = "akari", role = "user", content = "Shall we walk by the river tonight?"),
        ChatMessage(characterId = "akari", role = "assistant", content = "Only if you bring the lantern."),
    )

    @After fun tearDown() {
        db.close()
        backend.stop()
        scope.cancel()
    }

    @Test
    fun summaryFromTheBackendIsSavedAndReachesThePrompt() = runBlocking {
        // turnStart 0 and turnEnd 1 cover the two chat messages and are stored as given.
        repo.summarizeAndSave("akari", "Akari", "Ann", chat, turnStart = 0, turnEnd = 1)
        val memory = repo.getMemoriesForPrompt("akari").single()
        assertTrue(memory.summary, memory.summary.startsWith("Akari and Ann talked. Ann: Shall we walk"))
        assertEquals(0 to 1, memory.turnStart to memory.turnEnd)
        // The prompt block lists each memory on a line that starts with "- ".
        assertTrue(SelderixMemoryBuilder(prefs, repo).buildMemoryBlock("akari").contains("- ${memory.summary}"))
    }

    @Test
    fun freeTierStopsAtTwentyMemoriesWithoutAskingTheBackend() = runBlocking {
        val memory = CharacterMemory("m", "akari", "akari", "a memory", 0, 1, createdAt = 1, importance = 1)
        // Twenty-five saves with distinct ids leave 20 rows, so on FREE saveMemory keeps at most
        // 20.
        repeat(25) { repo.saveMemory(memory.copy(id = "m$it")) }
        assertEquals(20, repo.countMemories("akari"))
        repo.summarizeAndSave("akari", "Akari", "Ann", chat, turnStart = 2, turnEnd = 3)
        assertEquals(20, repo.countMemories("akari"))
        // With the limit reached, summarizeAndSave adds no row and never calls the summarize
        // endpoint.
        assertTrue(backend.requests.none { it.startsWith("/v1/summarize") })
    }
}
