/*
 * Drives the start-up screens under Robolectric: onboarding, the age-gate helpers, email sign-up,
 * guest entry and the bottom navigation bar. Each test either renders a composable into the one
 * ComponentActivity and steps through it with ScreenDriver, or calls a view model directly, then
 * checks what was stored in g.prefs. JUnit makes a new instance for each test, so the graph,
 * activity and driver are fresh every time. tearDown resets what the tests change: the
 * email-confirmation flag on SupabaseTestServer.standIn, the app locales and the auth session. It
 * then closes the graph.
 */
package app.selderix.android.ui.screens

import android.app.LocaleManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.os.LocaleListCompat
import app.selderix.android.testing.ScreenDriver
import app.selderix.android.ui.components.BottomNavigationBar
import app.selderix.android.testing.SupabaseTestServer
import app.selderix.android.testing.TestGraph
import app.selderix.android.ui.screens.onboarding.OnboardingScreen
import app.selderix.android.ui.screens.onboarding.OnboardingViewModel
import app.selderix.android.util.setApplicationLocales
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartScreensTest {
    private val g = TestGraph()
    private val standIn = SupabaseTestServer.standIn
    /**
     * Built and set up once per test instance; every setContent call below renders into this same
     * activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val screen = ScreenDriver(activity)

    @After fun tearDown() {
        // Only the sign-up test turns this on. Clearing it lets later sign-ups complete without a
        // confirmation step.
        standIn.requireEmailConfirmation = false
        // The onboarding test switches the app to ja. An empty list clears that choice so the next
        // test starts without it.
        setApplicationLocales(activity, LocaleListCompat.getEmptyLocaleList())
        runBlocking { g.auth.signOut() }
        g.close()
    }

    @Test
    fun onboardingStoresLanguageGenderAgeAndCompletes() {
        var completed = false
        val vm = OnboardingViewModel(g.prefs)
        activity.setContent { OnboardingScreen(onComplete = { completed = true }, viewModel = vm) }
        screen.idle()
        assertTrue(screen.shows("Welcome to Selderix", "Next"))
        screen.click("Next")
        screen.click("日本語")
        // The LocaleManager value is checked straight after the click, but the preference is
        // polled on the next line, so the stored preference may land later.
        assertEquals("ja", activity.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags())
        screen.waitUntil("language stored") { runBlocking { g.prefs.appLocale.first() } == "ja" }
        screen.click("Next")
        screen.click("👩  Female")
        screen.waitUntil("gender stored") { runBlocking { g.prefs.genderPreference.first() } == "female" }
        screen.click("Next")

        // NSFW build: the age step; a date of birth 18 years back passes.
        val birth = LocalDate.now().minusYears(18)
        screen.type("Day", birth.dayOfMonth.toString())
        screen.type("Month", birth.monthValue.toString())
        screen.type("Year", birth.year.toString())
        screen.click("Confirm")
        screen.waitUntil("feedback step") { screen.shows("How was it?") }
        // The age step must have recorded verification before the feedback step appears.
        assertTrue(runBlocking { g.prefs.isAgeVerified.first() })

        screen.click("Get started")
        screen.waitUntil("completion") { completed }
        assertTrue(runBlocking { g.prefs.onboardingComplete.first() })
    }

    @Test
    fun ageGateRefusesUnder18AndImpossibleDates() {
        // A fixed date makes the boundary exact: born 2007-03-01 turns 18 on that day and passes,
        // but a day later does not. 2000 is a leap year, so 29 February parses while 30 February
        // gives null.
        val today = LocalDate.of(2025, 3, 1)
        assertTrue(isAdult(LocalDate.of(2007, 3, 1), today))
        assertFalse(isAdult(LocalDate.of(2007, 3, 2), today))
        assertNull(dateOfBirth("30", "2", "2000"))
        assertEquals(LocalDate.of(2000, 2, 29), dateOfBirth("29", "2", "2000"))
    }

    @Test
    fun signUpWaitsForEmailConfirmationOrSignsIn() {
        val vm = AuthViewModel(g.auth)
        vm.toggleSignUp()
        vm.onEmailChange("wait-${UUID.randomUUID()}@example.com")
        vm.onPasswordChange("secret-pw")
        vm.onConfirmPasswordChange("other-pw")
        vm.submitEmail()
        // This is checked at once, with no wait, so the mismatch flag is set during submitEmail
        // itself.
        assertTrue(vm.uiState.value.passwordMismatch)

        standIn.requireEmailConfirmation = true
        vm.onConfirmPasswordChange("secret-pw")
        vm.submitEmail()
        screen.waitUntil("sign-up") { !vm.uiState.value.isLoading }
        // Pairs are compared so that one assertion covers both flags: waiting for the email, and
        // not complete.
        assertEquals(true to false, vm.uiState.value.checkEmail to vm.uiState.value.isComplete)
        assertFalse(runBlocking { g.prefs.isLoggedIn.first() })

        standIn.requireEmailConfirmation = false
        // Only the email changes. The matching password and confirmation from the previous submit
        // stay in the view model. The UUID keeps the address unused across runs.
        val email = "now-${UUID.randomUUID()}@example.com"
        vm.onEmailChange(email)
        vm.submitEmail()
        screen.waitUntil("signed in") { vm.uiState.value.isComplete }
        // The stored user id must be the one the server assigned to this exact address.
        assertEquals(standIn.userId(email), runBlocking { g.prefs.userId.first() })
    }

    @Test
    fun guestContinuesFromTheAuthScreen() {
        var done = false
        activity.setContent { AuthScreen(onAuthComplete = { done = true }, viewModel = AuthViewModel(g.auth)) }
        screen.idle()
        assertTrue(screen.shows("Sign in with Google", "Sign in with email", "Continue as guest"))
        screen.click("Continue as guest")
        screen.waitUntil("guest") { done }
        assertTrue(runBlocking { g.prefs.isGuest.first() })
    }

    @Test
    fun bottomBarShowsEveryTabAndTheUnreadCountOnSocial() {
        val opened = mutableListOf<String>()
        activity.setContent { BottomNavigationBar(currentRoute = "discover", onNavigate = { opened += it }, unreadNotificationCount = 3) }
        screen.idle()
        val texts = screen.texts()
        assertEquals(listOf("Discover", "Search", "Create", "Library", "Chats", "Social", "Settings"),
            texts.filter { it in setOf("Discover", "Search", "Create", "Library", "Chats", "Social", "Settings") }.distinct())
        assertTrue("3" in texts)
        screen.click("Social")
        // One click gives exactly one onNavigate call, with the lowercase route rather than the
        // label.
        assertEquals(listOf("social"), opened)
    }
}
