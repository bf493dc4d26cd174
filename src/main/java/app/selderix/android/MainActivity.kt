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
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityCompat
import androidx.core.os.LocaleListCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.selderix.android.data.repository.AuthRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.navigation.NavRoutes
import app.selderix.android.navigation.SelderixNavGraph
import app.selderix.android.ui.screens.AgeGateScreen
import app.selderix.android.ui.screens.AuthScreen
import app.selderix.android.ui.screens.onboarding.OnboardingScreen
import app.selderix.android.ui.theme.SelderixTheme
import app.selderix.android.util.setApplicationLocales
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var authRepository: AuthRepository
    @Inject lateinit var userPrefs: UserPreferencesRepository

    // The character a reminder notification named; its chat opens once the main app shows.
    private var reminderCharacterId by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // ── Apply saved locale BEFORE setContent() ─────────────────────────
        // This ensures Compose builds the entire UI tree in the right locale.
        val savedLocale = runBlocking { userPrefs.appLocale.first() }
        // Only a non-"en" saved tag is applied; for "en" no application locale is set by this
        // code.
        if (savedLocale != "en") {
            setApplicationLocales(
                this, LocaleListCompat.forLanguageTags(savedLocale)
            )
        }

        // Cold start: the launching intent may already carry the auth callback URI.
        handleAuthDeepLink(intent)
        reminderCharacterId = intent.getStringExtra(EXTRA_CHARACTER_ID)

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
                            SelderixNavGraph(navController = navController, isExpandedScreen = isTabletLayout)
                            OpenReminderChat(navController)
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
                        SelderixNavGraph(navController = navController, isExpandedScreen = isTabletLayout)
                        OpenReminderChat(navController)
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
        intent.getStringExtra(EXTRA_CHARACTER_ID)?.let { reminderCharacterId = it }
    }

    @Composable
    private fun OpenReminderChat(navController: NavHostController) {
        val characterId = reminderCharacterId ?: return
        LaunchedEffect(characterId) {
            // Waits for the nav graph's first destination before stacking the chat on it.
            navController.currentBackStackEntryFlow.first()
            navController.navigate(NavRoutes.Chat.createRoute(characterId))
            reminderCharacterId = null
        }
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
        /** The extra CharacterReminderWorker puts on its notification's intent. */
        private const val EXTRA_CHARACTER_ID = "characterId"
        /**
         * The request code passed to requestPermissions for the notification prompt.
         */
        private const val REQUEST_NOTIF_PERMISSION = 1001
    }
}

/**
 * Shows the phase-4 feature list. isFounder only picks the title resource; the bullet text is the
 * same for every user.
 */
@Composable
private fun Phase4WelcomeDialog(
    isFounder: Boolean,
    onDismiss: () -> Unit,
) {
    // Back, tapping outside and the confirm button all call onDismiss. The dialog keeps no state
    // of its own, so the caller must stop showing it there.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("Entendi")
            }
        },
        title = {
            Text(
                text = stringResource(
                    id = if (isFounder) R.string.welcome_phase4_title_founder else R.string.welcome_phase4_title,
                ),
                style = MaterialTheme.typography.titleLarge,
            )
        },
        text = {
            Text(
                "• QR de conta e convite local para síncrono\n" +
                "• Linha do tempo clara com respostas por vídeo\n" +
                "• Painel de convivência e build reprodutível\n" +
                "• Acesso direto ao controle de no webcinza\n" +
                "• Export local e verificação criptográfica do diário"
            )
        },
    )
}

/**
 * Same layout and dismiss rules as the phase-4 dialog, with its own title pair and bullets.
 */
@Composable
private fun Phase4bWelcomeDialog(
    isFounder: Boolean,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Entendi") }
        },
        title = {
            Text(
                text = stringResource(
                    when {
                        isFounder -> R.string.dialog_phase4b_founder_title
                        else -> R.string.dialog_phase4b_title
                    },
                ),
                style = MaterialTheme.typography.titleLarge,
            )
        },
        text = {
            Text(
                "• Diário atualizado com comandos Git/CI continuos.\n" +
                "• Verificação de repositório lê dados do WebDAV.\n" +
                "• QR Onboard atualizado para garantir pairing seguro e completo.\n" +
                "• Diagnóstico de relay e status no dashboard.\n" +
                "• Onboarding guiado em máquina nova e limpa.\n" +
                "• Template uniforme de PRs com o mesmo padrão dos módulos monetários."
            )
        },
    )
}
