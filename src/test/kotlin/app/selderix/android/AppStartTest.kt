package app.selderix.android

import android.app.LocaleManager
import android.content.Intent
import android.net.Uri
import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.data.repository.CloudStandIns
import app.selderix.android.testing.ScreenDriver
import app.selderix.android.testing.SupabaseTestServer
import io.github.jan.supabase.auth.auth
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The whole app as it starts: SelderixApplication's Hilt graph, MainActivity and its gates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SelderixApplication::class)
class AppStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun standIns() { CloudStandIns.use() }
    }

    // The JVM's one Supabase client may still hold a session of another test: a first start has none.
    @Before
    fun noSession() = runBlocking { SupabaseClientProvider.client.auth.clearSession() }

    /**
     * Bottom-bar labels; seeing all seven at once is how the tests tell that Discover and its bar
     * are up.
     */
    private val tabs = arrayOf("Discover", "Search", "Create", "Library", "Chats", "Social", "Settings")

    /**
     * The default intent is a plain launcher start. Tests pass a VIEW intent with a callback URI,
     * or an extra, to exercise deep-link and notification starts.
     */
    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN)): Pair<MainActivity, ScreenDriver> {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return activity to ScreenDriver(activity)
    }

    @Test
    fun firstStartGoesFromOnboardingThroughGuestSignInAndAgeGateToDiscoverThenWelcomesOnce() {
        val (activity, screen) = start()
        screen.waitUntil("onboarding") { screen.shows("Welcome to Selderix", "Next") }
        // Marks onboarding complete straight in the preferences instead of clicking through its
        // pages; the next wait then expects the sign-in screen to follow.
        runBlocking { activity.userPrefs.setOnboardingComplete() }

        screen.waitUntil("sign-in") { screen.shows("Sign in with Google", "Continue as guest") }
        screen.click("Continue as guest")

        screen.waitUntil("age gate") { screen.shows("Confirm your age") }
        // The person turns exactly 17 today, so the first Confirm must be refused. Moving the year
        // back by one makes them 18 and lets them through.
        val birth = LocalDate.now().minusYears(17)
        screen.type("Day", birth.dayOfMonth.toString())
        screen.type("Month", birth.monthValue.toString())
        screen.type("Year", birth.year.toString())
        screen.click("Confirm")
        assertTrue(screen.shows("You must be 18 or older to use this app."))
        screen.type("Year", (birth.year - 1).toString())
        screen.click("Confirm")

        screen.waitUntil("Discover and its bottom bar") { screen.shows(*tabs) }
        screen.waitUntil("first welcome") { screen.shows("Welcome to the new Selderix") }
        // Both welcome dialogs are dismissed with the same button label.
        screen.click("Entendi")
        screen.waitUntil("second welcome") { screen.shows("What's new") }
        screen.click("Entendi")
        screen.waitUntil("welcomes done") { !screen.shows("What's new") }

        // A second start with the same stored state must go straight to Discover and show neither
        // welcome, so each welcome appears only once.
        val (_, again) = start()
        again.waitUntil("Discover again") { again.shows(*tabs) }
        assertFalse(again.shows("Welcome to the new Selderix") || again.shows("What's new"))
    }

    @Test
    fun authCallbackLinkSignsTheUserIn() {
        val standIn = SupabaseTestServer.standIn
        standIn.googleEmail = "google-${UUID.randomUUID()}@example.com"
        val authorize = URL("${standIn.url}/auth/v1/authorize?provider=google&redirect_to=selderix://auth/callback")
            .openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header can be handed to the activity as a
        // deep link. That header is the selderix callback URI carrying the tokens.
        authorize.instanceFollowRedirects = false
        val callback = authorize.getHeaderField("Location")

        val (activity, screen) = start(Intent(Intent.ACTION_VIEW, Uri.parse(callback)))
        // Polls the login flag, since the callback is handled after the activity has started
        // rather than before setup returns.
        screen.waitUntil("signed in") { runBlocking { activity.userPrefs.isLoggedIn.first() } }
        assertEquals(standIn.userId(standIn.googleEmail), runBlocking { activity.userPrefs.userId.first() })
    }

    @Test
    fun savedLanguageIsAppliedAtStart() {
        val (first, _) = start()
        // The locale is saved through the first activity. The second start must read it and pass
        // it to the framework LocaleManager, which is where the assertion reads it back.
        runBlocking { first.userPrefs.setAppLocale("ja") }
        val (activity, _) = start()
        assertEquals("ja", activity.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags())
    }

    /** A start after the first one has gone through onboarding, guest sign-in, age gate and welcomes. */
    private fun startAfterFirstRun(intent: Intent = Intent(Intent.ACTION_MAIN)): ScreenDriver {
        // This first activity is only a way to reach userPrefs. It is paused, stopped and
        // destroyed before the start that the test actually drives.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        runBlocking {
            val prefs = first.get().userPrefs
            prefs.setOnboardingComplete(); prefs.setGuest(); prefs.setAgeVerified(true)
            prefs.setShownPhase4Welcome(); prefs.setShownPhase4bWelcome()
        }
        first.pause().stop().destroy()
        return start(intent).second
    }

    @Test
    fun reminderNotificationOpensThatCharactersChat() {
        // Akari's chat counts as open when her name and a Back button show and the Discover tab
        // does not.
        val screen = startAfterFirstRun(Intent(Intent.ACTION_MAIN).putExtra("characterId", "seed_akari"))
        screen.waitUntil("Akari's chat") { screen.shows("Akari", "Back") && !screen.shows("Discover") }
    }

    @Test
    fun emptyLibrarysCreateButtonSwitchesToTheCreateTabAndLeavesTheLibraryTabAsItWas() {
        val screen = startAfterFirstRun()
        screen.waitUntil("Discover") { screen.shows(*tabs) }
        screen.click("Library")
        screen.waitUntil("empty Library") { screen.shows("No characters yet", "Create character") }
        screen.click("Create character")
        screen.waitUntil("Create form") { screen.shows("Character", "Scenario", "Group chat") }
        // After the button has switched to Create, going to Discover and back to Library must show
        // the empty Library again.
        screen.click("Discover")
        screen.click("Library")
        screen.waitUntil("Library again") { screen.shows("No characters yet") }
    }
}
