/*
 * Exposes user settings to a settings screen as read-only flows and writes changes back through
 * UserPreferencesRepository. Each setting is a preferences flow turned into a StateFlow with
 * stateIn, kept active for five seconds after the last collector leaves, and it shows a fixed
 * initial value until the store emits. Each setter launches a coroutine in viewModelScope that
 * writes the new value, and most setters also log an analytics event after the write. Cloud sync
 * goes through CharacterRepository, is guarded by an in-memory busy flag, and reports its outcome
 * once on a separate shared flow.
 */
package app.selderix.android.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.AuthRepository
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.util.SelderixAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val prefs: UserPreferencesRepository,
    private val authRepository: AuthRepository,
    private val characterRepository: CharacterRepository
) : ViewModel() {

    // ── Auth / identity ───────────────────────────────────────────────────
    val isLoggedIn: StateFlow<Boolean> = prefs.isLoggedIn
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val isGuest: StateFlow<Boolean> = prefs.isGuest
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val authUserEmail: StateFlow<String> = prefs.userEmail
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "")

    val isFounder: StateFlow<Boolean> = prefs.isFounder
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * Shows "User" until the stored name is read, even for someone who has set their own name.
     */
    val displayName: StateFlow<String> = prefs.userDisplayName
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "User")

    // ── Locale / preferences ──────────────────────────────────────────────
    val appLocale: StateFlow<String?> = prefs.appLocale
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "en")

    val genderPreference: StateFlow<String> = prefs.genderPreference
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "everyone")

    /**
     * Null stands both for "no avatar chosen" and for "not loaded yet"; this flow cannot tell the
     * two apart.
     */
    val userAvatarUri: StateFlow<String?> = prefs.userAvatarUri
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    val userPersona: StateFlow<String> = prefs.userPersona
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "")

    // ── Cloud sync ────────────────────────────────────────────────────────
    val lastSyncedAt: StateFlow<Long> = prefs.lastSyncedAt
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0L)

    /**
     * Starts as false, so a collector may briefly see the prompt as not yet shown before the
     * stored value arrives.
     */
    val cloudSyncPromptShown: StateFlow<Boolean> = prefs.cloudSyncPromptShown
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * Kept only in memory, not persisted, so a newly created ViewModel starts as not syncing.
     */
    private val _isSyncing = MutableStateFlow(false)
    val isSyncing = _isSyncing.asStateFlow()

    // One-shot results: emits the synced count, or -1 on error
    private val _syncResult = MutableSharedFlow<Int>(replay = 0, extraBufferCapacity = 1)
    /**
     * With replay 0, a collector that subscribes after an emission never sees it. The one-slot
     * buffer lets tryEmit succeed while an existing collector is still busy.
     */
    val syncResult = _syncResult.asSharedFlow()

    // ── Notification preferences ──────────────────────────────────────────
    val notifEnabled: StateFlow<Boolean> = prefs.notifEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)
    val notifCharacterReminders: StateFlow<Boolean> = prefs.notifCharacterReminders
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)
    val notifRemindersFrequency: StateFlow<String> = prefs.notifRemindersFrequency
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "daily")
    val notifNewCharacters: StateFlow<Boolean> = prefs.notifNewCharacters
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)
    val notifAnnouncements: StateFlow<Boolean> = prefs.notifAnnouncements
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)
    val notifSocial: StateFlow<Boolean> = prefs.notifSocial
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    fun setNotifEnabled(v: Boolean) {
        viewModelScope.launch { prefs.setNotifEnabled(v); SelderixAnalytics.logNotificationToggled("all", v) }
    }
    fun setNotifCharacterReminders(v: Boolean) {
        viewModelScope.launch { prefs.setNotifCharacterReminders(v); SelderixAnalytics.logNotificationToggled("character_reminders", v) }
    }
    fun setNotifRemindersFrequency(v: String) {
        // Unlike the boolean toggles, a frequency change is not logged to analytics.
        viewModelScope.launch { prefs.setNotifRemindersFrequency(v) }
    }
    fun setNotifNewCharacters(v: Boolean) {
        viewModelScope.launch { prefs.setNotifNewCharacters(v); SelderixAnalytics.logNotificationToggled("new_characters", v) }
    }
    fun setNotifAnnouncements(v: Boolean) {
        viewModelScope.launch { prefs.setNotifAnnouncements(v); SelderixAnalytics.logNotificationToggled("announcements", v) }
    }
    fun setNotifSocial(v: Boolean) {
        viewModelScope.launch { prefs.setNotifSocial(v); SelderixAnalytics.logNotificationToggled("social", v) }
    }

    fun signOut() { viewModelScope.launch { authRepository.signOut() } }

    fun updateDisplayName(name: String) {
        viewModelScope.launch {
            prefs.setDisplayName(name)
            // The local name is always stored, even when blank. The remote username changes only
            // for non-blank names, so clearing the name leaves the remote one as it was.
            if (name.isNotBlank()) authRepository.updateUsername(name)
        }
    }

    fun updateLocale(tag: String) {
        viewModelScope.launch {
            prefs.setAppLocale(tag)
            SelderixAnalytics.logLanguageChanged(tag)
        }
    }

    fun updateGenderPreference(pref: String) {
        viewModelScope.launch { prefs.setGenderPreference(pref) }
    }

    fun updateUserAvatarUri(uri: String) {
        viewModelScope.launch { prefs.setUserAvatarUri(uri) }
    }

    fun updateUserPersona(persona: String) {
        viewModelScope.launch { prefs.setUserPersona(persona) }
    }

    fun syncCharacters() {
        // viewModelScope dispatches on Main.immediate, so a call from the main thread sets the
        // flag before launch returns, and a second tap returns here.
        if (_isSyncing.value) return
        viewModelScope.launch {
            _isSyncing.value = true
            // runCatching turns any exception from the sync into a result instead of letting it
            // propagate. For example, a sync that returns 3 emits 3, and a sync that throws emits
            // -1.
            runCatching { characterRepository.syncLocalCharactersToCloud() }
                .onSuccess {
                    _syncResult.tryEmit(it)
                    // Analytics records a sync only when it succeeds, together with its count.
                    SelderixAnalytics.logCloudSyncTriggered(it)
                }
                .onFailure { _syncResult.tryEmit(-1) }
            // This runs after either branch because runCatching does not rethrow, so the busy flag
            // is always cleared.
            _isSyncing.value = false
        }
    }

    fun dismissSyncPrompt() {
        // Persisting true makes cloudSyncPromptShown emit true, so the screen can stop showing the
        // prompt.
        viewModelScope.launch { prefs.setCloudSyncPromptShown(true) }
    }
}
