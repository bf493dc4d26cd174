package app.selderix.android

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.local.SeedDataManager
import app.selderix.android.data.repository.AuthRepository
import app.selderix.android.data.repository.BillingRepository
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.SocialRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.util.SelderixAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "MainViewModel"

/**
 * The app's start: seed characters and migrations, the stored session and display name, the
 * billing connection and the analytics session; then [isReady]. Held by MainActivity, so the nav
 * graph's badge reads the same [unreadNotificationCount].
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val seedDataManager: SeedDataManager,
    private val userPrefs: UserPreferencesRepository,
    private val characterRepository: CharacterRepository,
    private val authRepository: AuthRepository,
    private val billingRepository: BillingRepository,
    private val socialRepository: SocialRepository,
) : ViewModel() {

    private val _isReady = MutableStateFlow(false)
    val isReady: StateFlow<Boolean> = _isReady.asStateFlow()

    /** The signed-in user's unread notifications (the bottom bar's Social badge). */
    val unreadNotificationCount: StateFlow<Int> = socialRepository.unreadNotificationCount

    init {
        viewModelScope.launch {
            runCatching {
                seedDataManager.insertSeedsIfNeeded()
                seedDataManager.migrateLocalToAutoIfNeeded()
                authRepository.restoreSessionIfNeeded()
                authRepository.restoreDisplayName()
                billingRepository.startConnection()
                SelderixAnalytics.logSessionStart(
                    userPrefs.isGuest.first(),
                    userPrefs.subscriptionTier.first().name,
                    userPrefs.appLocale.first(),
                )
            }.onFailure { e -> Log.e(TAG, "Start sequence failed: ${e.message}", e) }
            // The app opens even when a step failed; each step is retried on the next start.
            _isReady.value = true
        }
        viewModelScope.launch {
            // Loaded at start and again whenever a user signs in.
            userPrefs.isLoggedIn.collect { loggedIn -> if (loggedIn) socialRepository.getUnreadNotificationCount() }
        }
    }
}
