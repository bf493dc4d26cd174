package app.selderix.android

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.core.app.ActivityCompat
import androidx.core.os.LocaleListCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import app.selderix.android.data.repository.AuthRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.navigation.SelderixNavGraph
import app.selderix.android.ui.screens.AgeGateScreen
import app.selderix.android.ui.screens.AuthScreen
import app.selderix.android.ui.screens.onboarding.OnboardingScreen
import app.selderix.android.ui.theme.SelderixTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@AndroidEntryPoint
class MainActivity : ComponentActivity() {

    @Inject lateinit var authRepository: AuthRepository
    @Inject lateinit var userPrefs: UserPreferencesRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // ── Apply saved locale BEFORE setContent() ─────────────────────────
        // This ensures Compose builds the entire UI tree in the right locale.
        val savedLocale = runBlocking { userPrefs.appLocale.first() }
        // Only a non-"en" saved tag is applied; for "en" no application locale is set by this
        // code.
        if (savedLocale != "en") {
            AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags(savedLocale)
            )
        }

        // Cold start: the launching intent may already carry the auth callback URI.
        handleAuthDeepLink(intent)

        setContent {
            SelderixTheme {
                val viewModel: MainViewModel = hiltViewModel()
                val isReady      by viewModel.isReady.collectAsStateWithLifecycle()
                val navController = rememberNavController()

                val onboardingComplete by userPrefs.onboardingComplete.collectAsStateWithLifecycle(initialValue = false)
                val isLoggedIn         by userPrefs.isLoggedIn.collectAsStateWithLifecycle(initialValue = false)
                val isGuest            by userPrefs.isGuest.collectAsStateWithLifecycle(initialValue = false)
                // Defaulting to true keeps both welcome dialogs hidden until the stored flag is
                // read, so neither appears on a frame before the real value arrives.
                val shownPhase4Welcome    by userPrefs.shownPhase4Welcome.collectAsStateWithLifecycle(initialValue = true)
                val shownPhase4bWelcome   by userPrefs.shownPhase4bWelcome.collectAsStateWithLifecycle(initialValue = true)
                val isFounder             by userPrefs.isFounder.collectAsStateWithLifecycle(initialValue = false)
                val scope = rememberCoroutineScope()

                // Capture screen width for adaptive layouts (Tablet / Landscape).
                // Material 3 breakpoint: >= 840 dp = expanded (tablet / landscape phone).
                val configuration = LocalConfiguration.current
                val isTabletLayout = configuration.screenWidthDp >= 840

                // ── Screen routing ─────────────────────────────────────────────
                when {
                    // The order of the branches sets the gate order. Readiness comes first, then
                    // onboarding, then auth, then (NSFW only) the age gate.
                    !isReady -> Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) { CircularProgressIndicator() }

                    // ── New-user onboarding ───────────────────────────────
                    !onboardingComplete -> OnboardingScreen({})

                    // ── Authentication gate ───────────────────────────────
                    !isLoggedIn && !isGuest -> AuthScreen({})

                    // ── NSFW build: age gate before the main app ──────────
                    BuildConfig.NSFW_ENABLED -> {
                        // This is collected only inside the NSFW branch, so other builds never
                        // read the age flag.
                        val ageVerified by userPrefs.isAgeVerified.collectAsStateWithLifecycle(initialValue = false)
                        if (ageVerified) {
                            SelderixNavGraph(navController = navController, isTabletLayout = isTabletLayout)
                            // The dialogs are chained. 4b shows only after 4 has been dismissed
                            // and its flag stored, so at most one dialog is on screen at a time.
                            if (!shownPhase4Welcome) {
                                Phase4WelcomeDialog(
                                    isFounder = isFounder,
                                    onDismiss = { scope.launch { userPrefs.setShownPhase4Welcome() } }
                                )
                            } else if (!shownPhase4bWelcome) {
                                Phase4bWelcomeDialog(
                                    isFounder = isFounder,
                                    onDismiss = { scope.launch { userPrefs.setShownPhase4bWelcome() } }
                                )
                            }
                        } else {
                            // This is launched in the Activity's lifecycleScope, so the write runs
                            // after this branch leaves composition once isAgeVerified turns true.
                            AgeGateScreen(onAgeVerified = {
                                lifecycleScope.launch { userPrefs.setAgeVerified(true) }
                            })
                        }
                    }

                    // ── Other builds: drop straight into the main app ──────
                    else -> {
                        SelderixNavGraph(navController = navController, isTabletLayout = isTabletLayout)
                        if (!shownPhase4Welcome) {
                            Phase4WelcomeDialog(
                                isFounder = isFounder,
                                onDismiss = { scope.launch { userPrefs.setShownPhase4Welcome() } }
                            )
                        } else if (!shownPhase4bWelcome) {
                            Phase4bWelcomeDialog(
                                isFounder = isFounder,
                                onDismiss = { scope.launch { userPrefs.setShownPhase4bWelcome() } }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * This also runs right after onCreate on a cold start, so the last-seen update and permission
     * check happen on first launch as well.
     */
    override fun onResume() {
        super.onResume()
        // Update the last-seen timestamp every time the app returns to foreground.
        lifecycleScope.launch {
            // Guests never update last-seen. The permission check still runs for them.
            val isLoggedIn = userPrefs.isLoggedIn.first()
            if (isLoggedIn) {
                val founderMode = userPrefs.isFounder.first()
                authRepository.updateLastSeen(founderMode)
            }
            // Request POST_NOTIFICATIONS if the user hasn't granted it yet.
            // We only ask once (notifPermissionRequested flag).
            maybeRequestNotificationPermission()
        }
    }

    /**
     * Request POST_NOTIFICATIONS (API 33+) once, after the auth gate completes.
     *
     * Guards:
     * - API 33+ only (Tiramisu+).
     * - Already granted → early-out, no request.
     * - Already requested (shown the dialog) → don't show again.
     * - Auth gate not yet complete (onboarding, login, age check not done) → wait.
     */
    private suspend fun maybeRequestNotificationPermission() {
        // 1. API gate
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

        // 2. Already granted — nothing to do
        val alreadyGranted = ActivityCompat.checkSelfPermission(
            this, Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
        if (alreadyGranted) return

        // 3. Auth gate: must be fully past onboarding/login to show any dialog
        val onboardingComplete = userPrefs.onboardingComplete.first()
        if (!onboardingComplete) return
        val isLoggedIn         = userPrefs.isLoggedIn.first()
        // As in the screen routing, guest mode also satisfies the auth gate for the permission
        // prompt.
        val authGateComplete   = isLoggedIn || userPrefs.isGuest.first()
        if (!authGateComplete) return

        // 3b. Age gate (NSFW build only): don't show the permission dialog
        //     before the age gate has been passed.
        if (BuildConfig.NSFW_ENABLED && !userPrefs.isAgeVerified.first()) return

        // 4. Already asked — only show once
        if (userPrefs.notifPermissionRequested.first()) return

        // Mark as requested before showing the dialog
        userPrefs.setNotifPermissionRequested()

        // The flag is written before this call. Closing the dialog, or the Activity going away,
        // therefore never leads to a second request.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            REQUEST_NOTIF_PERMISSION
        )
    }

    // ── Warm-start: selderix://auth arrives while the app is running ──
    // Android delivers the redirect to the running Activity via onNewIntent;
    // setIntent() keeps the Activity's current intent up to date.

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later calls to getIntent() return this intent rather than the one that first launched
        // the Activity.
        setIntent(intent)
        handleAuthDeepLink(intent)
    }

    private fun handleAuthDeepLink(intent: Intent) {
        // Intents with no data URI, such as a plain launcher start, are ignored.
        val uri: Uri = intent.data ?: return
        if (uri.scheme == AUTH_SCHEME && uri.host == AUTH_HOST) {
            // The URI may carry auth credentials, so it is not logged.
            Log.d("MainActivity", "Auth deep link received")
            authRepository.processDeepLink(intent)
        }
    }

    companion object {
        private const val AUTH_SCHEME = "selderix"
        private const val AUTH_HOST   = "auth"
        /**
         * The request code passed to requestPermissions for the notification prompt.
         */
        private const val REQUEST_NOTIF_PERMISSION = 1001
    }
}
