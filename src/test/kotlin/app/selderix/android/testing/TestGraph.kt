/*
 * Builds the app's data-layer objects by hand for tests, wiring each repository from the same
 * provider functions the production modules expose, and adds helpers that change Robolectric's
 * network state. Every member is lazy, so a test builds only the parts it touches. Shared pieces
 * such as the database, DataStore, preferences and Retrofit instance are created once per graph
 * and handed to every repository that needs them. The init block calls CloudStandIns.use() before
 * any lazy member can exist, and close only closes the database.
 */
package app.selderix.android.testing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.selderix.android.data.local.DataStoreModule
import app.selderix.android.data.local.DatabaseModule
import app.selderix.android.data.local.OfflineModelManager
import app.selderix.android.data.local.SeedDataManager
import app.selderix.android.data.remote.LocalLlmEngine
import app.selderix.android.data.remote.NetworkModule
import app.selderix.android.data.repository.AuthRepository
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.ChatMessageRepository
import app.selderix.android.data.repository.CloudStandIns
import app.selderix.android.data.repository.GroupChatRepository
import app.selderix.android.data.repository.LlmRepository
import app.selderix.android.data.repository.MemoryRepository
import app.selderix.android.data.repository.ScenarioRepository
import app.selderix.android.data.repository.SocialRepository
import app.selderix.android.data.repository.StorageRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.domain.usecase.CharacterExportImportUseCase
import app.selderix.android.domain.usecase.SelderixMemoryBuilder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The app's singletons, joined as the Dagger component joins them, on the real database and
 * DataStore, pointed at the stand-ins. One per test; [close] closes the database.
 */
class TestGraph(val context: Context = RuntimeEnvironment.getApplication()) {
    /**
     * Runs at construction, ahead of every lazy member, so nothing below is built before it.
     */
    init { CloudStandIns.use() }

    /**
     * The database comes from the production module, so tests run on the app's real schema and
     * DAOs.
     */
    val db by lazy { DatabaseModule.provideDatabase(context) }
    val dataStore by lazy { DataStoreModule.provideDataStore(context) }
    val prefs by lazy { UserPreferencesRepository(dataStore) }
    /**
     * One OkHttp client and one Retrofit instance back every API service built below.
     */
    private val retrofit by lazy { NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()) }
    val storage by lazy { StorageRepository(context) }
    /**
     * Character storage uses the shared database, preferences and storage plus the translate and
     * moderation services from the one Retrofit instance.
     */
    val characters by lazy {
        CharacterRepository(
            db.characterDao(), prefs, storage,
            NetworkModule.provideTranslateApiService(retrofit), NetworkModule.provideModerationApiService(retrofit)
        )
    }
    /**
     * Takes the character DAO as well as the message DAO.
     */
    val chatMessages by lazy { ChatMessageRepository(db.chatMessageDao(), db.characterDao()) }
    val scenarios by lazy { ScenarioRepository(db.scenarioDao(), prefs) }
    val groupChats by lazy { GroupChatRepository(db.groupChatDao(), prefs) }
    val auth by lazy { AuthRepository(prefs) }
    val social by lazy { SocialRepository(prefs) }
    val offlineModels by lazy { OfflineModelManager(context) }
    val localLlm by lazy { LocalLlmEngine(offlineModels) }
    val memory by lazy { MemoryRepository(db.characterMemoryDao(), prefs, NetworkModule.provideSummarizeApiService(retrofit)) }
    val memoryBuilder by lazy { SelderixMemoryBuilder(prefs, memory) }
    /**
     * The ConnectivityManager comes from the same context that setOnline and setOffline change,
     * which is how those helpers steer this repository.
     */
    val llm by lazy {
        LlmRepository(
            NetworkModule.provideGroqApiService(retrofit), localLlm, offlineModels, memoryBuilder,
            NetworkModule.provideConnectivityManager(context), prefs
        )
    }
    val exportImport by lazy { CharacterExportImportUseCase(context, characters) }
    /**
     * Shares the graph's one DataStore with prefs rather than opening a second.
     */
    val seedData by lazy { SeedDataManager(db.characterDao(), dataStore, prefs) }

    /**
     * On a graph whose db was never touched, the lazy first opens the database and then closes it.
     */
    fun close() = db.close()
}

/** Marks the active network as validated internet, so LlmRepository goes to the backend stand-in. */
fun setOnline(context: Context) {
    // The !! fails at once if the context offers no ConnectivityManager.
    val cm = context.getSystemService(ConnectivityManager::class.java)!!
    val caps = ShadowNetworkCapabilities.newInstance()
    // Both INTERNET and VALIDATED are set on the new capabilities object.
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    // The capabilities are attached to whichever network is currently active.
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** Gives the active network no capabilities, so LlmRepository treats the device as offline. */
fun setOffline(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)!!
    // An empty capabilities object replaces the whole earlier set rather than removing single
    // capabilities.
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
}
