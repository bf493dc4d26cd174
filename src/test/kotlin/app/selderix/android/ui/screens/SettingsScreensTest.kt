/*
 * Drives the settings-area view models against g's preferences, auth, billing and local models,
 * and renders their screens with shown() to check the texts drawn. Each test calls a view model
 * method and lets idleUntil run the main looper until a stored preference or the UI state changes.
 * It then asserts on g.prefs flows read with first(). signUp() builds a new random address on each
 * call, so each sign-up uses a new account. tearDown signs out, cancels both the collectors scope
 * and the shared SettingsViewModel's scope, and closes g.
 */
package app.selderix.android.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.selderix.android.data.local.DownloadStatus
import app.selderix.android.data.repository.BillingRepository
import app.selderix.android.data.repository.BillingUiState
import app.selderix.android.domain.SelderixModels
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.SubscriptionProduct
import app.selderix.android.domain.model.SubscriptionTier
import app.selderix.android.testing.SupabaseTestServer
import app.selderix.android.testing.ScreenDriver
import app.selderix.android.testing.TestGraph
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val g = TestGraph()
    /**
     * Unconfined collectors start at once on the test thread; they keep flows collected and
     * capture syncResult.
     */
    private val collectors = CoroutineScope(Dispatchers.Unconfined)
    private val settings = SettingsViewModel(g.prefs, g.auth, g.characters)

    @After fun tearDown() {
        runBlocking { g.auth.signOut() }
        collectors.cancel()
        settings.viewModelScope.cancel()
        g.close()
    }

    /**
     * Returns the address so a test can look for it on the screen.
     */
    private fun signUp(): String = "set-${UUID.randomUUID().toString().take(8)}@example.com".also {
        runBlocking { g.auth.signUpWithEmail(it, "secret-pw").getOrThrow() }
    }

    private fun activity() = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /** Shows [screen] in an activity and returns the texts and content descriptions it draws. */
    private fun shown(activity: ComponentActivity = activity(), screen: @Composable (NavHostController) -> Unit): List<String> {
        activity.setContent { screen(NavHostController(activity)) }
        return ScreenDriver(activity).run { idle(500); texts() }
    }

    @Test
    fun languageGenderAndReminderChoicesAreStored() {
        settings.updateLocale("de")
        settings.updateGenderPreference("female")
        settings.setNotifCharacterReminders(true)
        settings.setNotifRemindersFrequency("weekly")
        // Waits on the last of the four updates, then reads the other three in one assertion.
        idleUntil { runBlocking { g.prefs.notifRemindersFrequency.first() } == "weekly" }
        runBlocking {
            assertEquals(listOf("de", "female", true), listOf(g.prefs.appLocale.first(), g.prefs.genderPreference.first(), g.prefs.notifCharacterReminders.first()))
        }
    }

    @Test
    fun signOutReturnsToTheSignedOutState() {
        val email = signUp()
        runBlocking { g.prefs.setCloudSyncPromptShown(true) }
        // Signed in, the screen shows the account's address and a Sign out button.
        assertTrue(shown { SettingsScreen(it, settings) }.containsAll(listOf(email, "Sign out")))

        settings.signOut()
        // Waits until the logout reaches the stored logged-in flag; after it, the guest flag is
        // false and the stored email is empty.
        idleUntil { !runBlocking { g.prefs.isLoggedIn.first() } }
        runBlocking { assertEquals(false to "", g.prefs.isGuest.first() to g.prefs.userEmail.first()) }
        val texts = shown { SettingsScreen(it, settings) }
        assertTrue("Sign in with Google" in texts)
        // A second render of the same view model now offers Google sign-in instead of sign out.
        assertFalse("Sign out" in texts)
    }

    @Test
    fun syncFromThePromptUploadsLocalCharacters() {
        signUp()
        // isDraft = false marks it as published; the sync below is expected to upload exactly this
        // one character.
        val lena = Character(name = "Lena", longDescription = "A night-train conductor.", intro = "", prologue = "", greeting = "Tickets?", isDraft = false)
        runBlocking { g.characters.insertCharacter(lena) }
        var result: Int? = null
        // Holds whatever count syncResult emits; null means no result has arrived yet.
        collectors.launch { settings.syncResult.collect { result = it } }

        // The prompt's Sync button.
        settings.syncCharacters()
        // Dismissing right after starting must not stop the sync, and it records the prompt as
        // shown.
        settings.dismissSyncPrompt()
        // Waits for a result and for isSyncing to drop, then expects a count of 1, this
        // character's row in the cloud table, and a last-sync time above 0.
        idleUntil { result != null && !settings.isSyncing.value }
        assertEquals(1, result)
        assertTrue(SupabaseTestServer.standIn.rows("characters").any { it["id"]?.jsonPrimitive?.content == lena.id })
        runBlocking {
            assertTrue(g.prefs.lastSyncedAt.first() > 0)
            assertTrue(g.prefs.cloudSyncPromptShown.first())
        }
    }

    @Test
    fun purchaseWithoutAStoreStaysUnpaid() {
        val billing = BillingRepository(g.context, g.prefs)
        val vm = SubscriptionViewModel(billing, g.prefs)
        // The empty collector keeps uiState subscribed while the test reads its value.
        collectors.launch { vm.uiState.collect {} }
        billing.startConnection()
        // Without a store, the connection ends in BillingUiState.Error, which the purchase and
        // screen checks below rely on.
        idleUntil { vm.uiState.value.billingState is BillingUiState.Error }

        val activity = activity()
        vm.purchase(activity, SubscriptionProduct("selderix_plus", "Plus", "", "$4.99", 4_990_000, "USD", SubscriptionTier.PLUS))
        val texts = shown(activity) { SubscriptionScreen(it, vm) }
        // The screen shows the connection error next to the plan labels, and the stored tier stays
        // FREE after the purchase attempt.
        assertTrue(texts.containsAll(listOf((vm.uiState.value.billingState as BillingUiState.Error).message, "Current plan", "Get Plus")))
        assertEquals(SubscriptionTier.FREE, runBlocking { g.prefs.subscriptionTier.first() })
    }

    @Test
    fun modelIsDownloadedLoadedAndDeletedThroughTheScreensViewModel() {
        val id = SelderixModels.LOCAL_GEMMA3_1B
        val vm = LocalModelsViewModel(g.offlineModels, g.localLlm)
        // Re-reads the current state on each call; single throws unless exactly one entry has this
        // id.
        fun model() = vm.uiState.value.models.single { it.modelId == id }
        idleUntil { vm.uiState.value.models.isNotEmpty() }
        assertEquals(DownloadStatus.NotDownloaded, model().status)

        vm.downloadModel(id)
        // Status moves from NotDownloaded to Downloaded; loading is a separate step that sets
        // isLoaded.
        idleUntil { model().status == DownloadStatus.Downloaded }
        vm.loadModel(id)
        idleUntil { model().isLoaded }
        assertTrue(shown { LocalModelsScreen(it, vm) }.containsAll(listOf(model().displayName, "Ready", "Delete")))

        vm.deleteModel(id)
        idleUntil { model().status == DownloadStatus.NotDownloaded }
        // Deleting both unloads the model and removes its file, as modelExists reports.
        assertFalse(model().isLoaded || g.offlineModels.modelExists(id))
        // This view model is local to the test, so tearDown does not cancel its scope.
        vm.viewModelScope.cancel()
    }
}
