/*
 * Drives LlmRepository.sendMessage against the BackendStandIn server and checks both the reply
 * text and the exact requests it made. The server is started once per class, and its URLs are put
 * in System properties before setUp builds Retrofit; they are cleared afterwards. Each test gets
 * an in-memory database, a preferences DataStore in a temporary folder on an IO scope, and one
 * OfflineModelManager that both the on-device engine and the repository use. send counts the
 * requests seen so far and returns only the new ones as "path model" strings. The server's reply
 * echoes the character, message, model, provider and history length, which the assertions compare.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.room.Room
import app.selderix.android.data.local.DownloadStatus
import app.selderix.android.data.local.OfflineModelManager
import app.selderix.android.data.local.SelderixDatabase
import app.selderix.android.data.remote.LocalLlmEngine
import app.selderix.android.data.remote.NetworkModule
import app.selderix.android.testing.setOnline
import app.selderix.android.domain.SelderixModels
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.domain.model.SubscriptionTier
import app.selderix.android.domain.usecase.SelderixMemoryBuilder
import app.selderix.stubs.backend.BackendStandIn
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LlmRepositoryTest {
    companion object {
        /**
         * Shared by every test in the class; assigned in startBackend and stopped in stopBackend.
         */
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic fun startBackend() {
            backend = BackendStandIn.start()
            System.setProperty("selderix.backendUrl", backend.url)
            System.setProperty("selderix.modelBaseUrl", backend.modelBaseUrl)
        }

        @AfterClass @JvmStatic fun stopBackend() {
            backend.stop()
            System.clearProperty("selderix.backendUrl")
            System.clearProperty("selderix.modelBaseUrl")
        }
    }

    @get:Rule val tmp = TemporaryFolder()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Lazy so the file is made inside tmp only after the rule has created the folder; DataStore
     * runs on scope, which tearDown cancels.
     */
    private val dataStore by lazy { PreferenceDataStoreFactory.create(scope = scope) { File(tmp.root, "prefs.preferences_pb") } }
    private val prefs by lazy { UserPreferencesRepository(dataStore) }
    private val db = Room.inMemoryDatabaseBuilder(context, SelderixDatabase::class.java).build()
    /**
     * setOnline and shadowOf(cm) in the tests change what this ConnectivityManager reports.
     */
    private val cm = NetworkModule.provideConnectivityManager(context)
    private lateinit var models: OfflineModelManager
    private lateinit var repo: LlmRepository

    private val akari = Character(name = "Akari", longDescription = "A florist.", intro = "", prologue = "", greeting = "Welcome!")
    private val history = listOf(
        ChatMessage(characterId = akari.id, role = "assistant", content = "Welcome!"),
        ChatMessage(characterId = akari.id, role = "user", content = "Hi, {char}."),
    )

    @Before fun setUp() {
        val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient())
        models = OfflineModelManager(context)
        val memory = MemoryRepository(db.characterMemoryDao(), prefs, NetworkModule.provideSummarizeApiService(retrofit))
        repo = LlmRepository(
            NetworkModule.provideGroqApiService(retrofit), LocalLlmEngine(models), models,
            SelderixMemoryBuilder(prefs, memory), cm, prefs
        )
        // Each test starts online; downloadedModelAnswersWhenOffline turns the network off itself.
        setOnline(context)
    }

    @After fun tearDown() {
        db.close()
        scope.cancel()
    }

    /** Sends and returns the reply with the requests it made ("<path> <model>"). */
    private fun send(character: Character, text: String, modelId: String? = null): Pair<Result<String>, List<String>> = runBlocking {
        val before = backend.requests.size
        val result = repo.sendMessage(character, history, text, modelId = modelId)
        // drop(before) keeps only the requests this call made.
        result to backend.requests.drop(before)
    }

    @Test
    fun replyForACharacterCarriesWhatWasSent() {
        val (result, requests) = send(akari, "Shall we walk?")
        assertEquals("Akari replies to \"Shall we walk?\" [model=llama-3.3-70b-versatile provider=groq history=2]", result.getOrThrow())
        assertEquals(listOf("/v1/chat/completions llama-3.3-70b-versatile"), requests)
    }

    @Test
    fun groqRateLimitFallsBackModelByModelThenEndsInRateLimitException() {
        // The bracketed marker makes the server answer 429 for the two listed models, so the
        // repository moves on through the Groq models in order until qwen/qwen3-32b answers; the
        // echoed message no longer contains the marker.
        val (partly, tried) = send(akari, "Hello [429:llama-3.3-70b-versatile,llama-3.1-8b-instant]")
        // qwen answers; its <think> block is stripped
        assertEquals("Akari replies to \"Hello\" [model=qwen/qwen3-32b provider=groq history=2]", partly.getOrThrow())
        assertEquals(
            listOf("llama-3.3-70b-versatile", "llama-3.1-8b-instant", "qwen/qwen3-32b").map { "/v1/chat/completions $it" },
            tried
        )

        // With no model list every Groq model is refused, so after the same three tries the
        // repository makes one OpenRouter request and then fails with RateLimitException.
        val (refused, all) = send(akari, "Hello [429]")
        assertTrue(refused.exceptionOrNull() is RateLimitException)
        assertEquals(tried + "/v1/openrouter/chat/completions deepseek/deepseek-v4-flash-20260423", all)
    }

    @Test
    fun openRouterRetriesOn5xxAndReportsOutOfCreditsOn402() = runBlocking {
        // On PLUS the requests go to OpenRouter; a 503 on the first model leads to the next model
        // rather than to a failure.
        prefs.setSubscriptionTier(SubscriptionTier.PLUS)
        val (retried, requests) = send(akari, "Hi [503:deepseek/deepseek-v3.2-20251201]")
        assertEquals("Akari replies to \"Hi\" [model=deepseek/deepseek-v4-flash-20260423 provider=openrouter history=2]", retried.getOrThrow())
        assertEquals(listOf("deepseek/deepseek-v3.2-20251201", "deepseek/deepseek-v4-flash-20260423").map { "/v1/openrouter/chat/completions $it" }, requests)

        val (broke, _) = send(akari, "Hi [402]")
        // A 402 ends in this general error message instead of a reply.
        assertEquals("Service temporarily unavailable. Please try again later.", broke.exceptionOrNull()?.message)
    }

    @Test
    fun modelFollowsTierCharacterOverrideAndClaudeCap() = runBlocking {
        // Each call must make exactly one request, or single fails; the returned string names the
        // model that was chosen.
        fun model(character: Character, modelId: String? = null) = send(character, "Hi", modelId).second.single()
        val scout = akari.copy(modelId = "meta-llama/llama-4-scout-17b-16e-instruct")
        val nsfw = akari.copy(isNsfw = true)
        val cydonia = "/v1/openrouter/chat/completions thedrummer/cydonia-24b-v4.1"

        // FREE: the character's model, else the default; an override wins except for NSFW
        assertEquals("/v1/chat/completions meta-llama/llama-4-scout-17b-16e-instruct", model(scout))
        // A character set to "local" on FREE, with a network, goes to the default Groq model and
        // not to the device.
        assertEquals("/v1/chat/completions llama-3.3-70b-versatile", model(akari.copy(modelId = "local")))
        assertEquals("/v1/openrouter/chat/completions google/gemini-3-flash-preview", model(scout, "google/gemini-3-flash-preview"))
        // For an NSFW character the override is ignored and the request goes to the cydonia model.
        assertEquals(cydonia, model(nsfw, "google/gemini-3-flash-preview"))

        prefs.setSubscriptionTier(SubscriptionTier.PLUS)
        assertEquals("/v1/openrouter/chat/completions deepseek/deepseek-v3.2-20251201", model(scout))
        assertEquals(cydonia, model(nsfw))

        prefs.setSubscriptionTier(SubscriptionTier.PRO)
        assertEquals("/v1/openrouter/chat/completions anthropic/claude-sonnet-4-6", model(scout))
        // The one Claude request was counted for the current month.
        assertEquals(1, prefs.getClaudeMonthlyCount())
        val month = SimpleDateFormat("yyyy-MM", Locale.US).format(Date())
        // The monthly count is stored under a key built from yyyy-MM; with 300 already counted,
        // the next PRO request falls back to the PLUS model.
        dataStore.edit { it[intPreferencesKey("claude_monthly_$month")] = 300 }
        assertEquals("/v1/openrouter/chat/completions deepseek/deepseek-v3.2-20251201", model(scout))
    }

    @Test
    fun downloadedModelAnswersWhenOffline() = runBlocking {
        val local = akari.copy(modelId = "local")
        val gemma = "gemma3-1b-it.litertlm"
        // A null active network makes the repository treat the device as offline, so a local
        // character needs a downloaded model.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals("local_model_not_downloaded", send(local, "Are you there?").first.exceptionOrNull()?.message)

        // downloadModel fetches /models/<name> from the server; the saved file must be exactly
        // MODEL_FILE_SIZE bytes long.
        models.downloadModel(gemma)
        assertEquals(DownloadStatus.Downloaded, models.getDownloadStatus(gemma))
        assertEquals(BackendStandIn.MODEL_FILE_SIZE.toLong(), models.getModelFile(gemma).length())
        assertTrue("/models/$gemma" in backend.requests)

        val (reply, requests) = send(local, "Are you there?")
        assertEquals("Akari replies to \"Are you there?\" [model=$gemma provider=on-device history=2]", reply.getOrThrow())
        // The on-device reply makes no network requests.
        assertEquals(emptyList<String>(), requests)

        // "On device" chosen in the model picker runs it too, online and for a cloud character.
        setOnline(context)
        val (picked, sent) = send(akari, "Still there?", SelderixModels.LOCAL)
        assertEquals("Akari replies to \"Still there?\" [model=$gemma provider=on-device history=2]", picked.getOrThrow())
        assertEquals(emptyList<String>(), sent)
    }
}
