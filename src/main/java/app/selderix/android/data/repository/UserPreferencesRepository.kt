/*
 * Stores user settings in a Preferences DataStore. Each setting pairs a typed key with a read-only
 * Flow and a suspend setter. Most flows map every DataStore snapshot to one key's value with a
 * fallback default; some are built by helper flow classes that are given the data flow plus this
 * repository or a single key. Per-character settings build their key at call time by adding the
 * character id to a fixed prefix, so a getter and its setter meet only if they use the same
 * prefix. Counters and auth changes do all their reads and writes inside a single edit call, which
 * DataStore commits as one atomic update.
 */
package app.selderix.android.data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.selderix.android.domain.model.SubscriptionTier
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * As a singleton, one instance owns the injected DataStore. The mapped flows are cold, so each
 * collector subscribes to dataStore.data on its own.
 */
@Singleton
class UserPreferencesRepository @Inject constructor(
    private val dataStore: DataStore<Preferences>
) {
    /**
     * Property initializers run in declaration order. Any key that a this-taking flow reads while
     * it is being constructed must be declared above that flow; otherwise it is still null at that
     * point.
     */
    internal val displayNameKey = stringPreferencesKey("display_name")
    val userDisplayName: Flow<String> = DisplayNameFlow(dataStore.data, this)
    /**
     * ifBlank turns a stored "" or whitespace-only name into null, so an absent name and a blank
     * name both emit null. For example, "  " emits null and "x" emits "x".
     */
    val rawUserDisplayName: Flow<String?> = dataStore.data.map { it[displayNameKey]?.ifBlank { null } }
    internal val ageVerifiedKey = booleanPreferencesKey("age_verified")
    /**
     * An absent key reads as false, so a fresh install counts as unverified until
     * setAgeVerified(true) is called.
     */
    val isAgeVerified: Flow<Boolean> = dataStore.data.map { it[ageVerifiedKey] ?: false }

    internal val appLocaleKey = stringPreferencesKey("app_locale")
    /**
     * The tag is "en" until setAppLocale stores another one. setAppLocale stores any string as-is,
     * with no validation.
     */
    val appLocale: Flow<String> = dataStore.data.map { it[appLocaleKey] ?: "en" }
    @JvmName("appLocaleFlow") fun getAppLocale(): Flow<String> = appLocale

    internal val onboardingCompleteKey = booleanPreferencesKey("onboarding_complete")
    /**
     * No setter in this class writes false here, so once set the flag stays true.
     */
    val onboardingComplete: Flow<Boolean> = dataStore.data.map { it[onboardingCompleteKey] ?: false }

    internal val genderPreferenceKey = stringPreferencesKey("gender_preference")
    val genderPreference: Flow<String> = GenderPreferenceFlow(dataStore.data, this)

    internal val userAvatarUriKey = stringPreferencesKey("user_avatar_uri")
    /**
     * Emits null when no URI is saved. Unlike rawUserDisplayName, a stored "" passes through
     * unchanged.
     */
    val userAvatarUri: Flow<String?> = dataStore.data.map { it[userAvatarUriKey] }

    internal val discoverHintSeenKey = booleanPreferencesKey("discover_hint_seen")
    val discoverHintSeen: Flow<Boolean> = dataStore.data.map { it[discoverHintSeenKey] ?: false }

    internal val userPersonaKey = stringPreferencesKey("user_persona")
    val userPersona: Flow<String> = UserPersonaFlow(dataStore.data, this)

    // ── Auth ──────────────────────────────────────────────────────────────
    internal val isLoggedInKey = booleanPreferencesKey("auth_is_logged_in")
    internal val isGuestKey    = booleanPreferencesKey("auth_is_guest")
    internal val authUserIdKey = stringPreferencesKey("auth_user_id")
    internal val authEmailKey  = stringPreferencesKey("auth_user_email")
    val isLoggedIn: Flow<Boolean> = dataStore.data.map { it[isLoggedInKey] ?: false }
    /**
     * A Boolean property whose name starts with "is" keeps that name for its JVM getter. This
     * function would otherwise clash with it.
     */
    @JvmName("isLoggedInFlow") fun isLoggedIn(): Flow<Boolean> = isLoggedIn
    /**
     * isGuest and isLoggedIn are separate keys. setLoggedIn, setGuest and setLoggedOut each write
     * both keys, so at most one of them is ever true.
     */
    val isGuest:    Flow<Boolean> = dataStore.data.map { it[isGuestKey]    ?: false }
    /**
     * setGuest and setLoggedOut write "" instead of removing the keys, and an absent key also
     * reads as "", so readers see "" for "no user" either way.
     */
    val userId:     Flow<String> = AuthUserIdFlow(dataStore.data, this)
    val userEmail:  Flow<String> = AuthEmailFlow(dataStore.data, this)
    /**
     * Renamed on the JVM to avoid clashing with the userId property's getter, getUserId.
     */
    @JvmName("userIdFlow") fun getUserId(): Flow<String> = userId
    internal val isFounderKey           = booleanPreferencesKey("auth_is_founder")
    /**
     * setFounder only writes this flag. It never changes the stored subscription tier name.
     */
    val isFounder: Flow<Boolean> = dataStore.data.map { it[isFounderKey] ?: false }
    /**
     * The tier is stored as the enum constant's name. Renaming a SubscriptionTier constant means
     * previously saved values no longer match it.
     */
    internal val subscriptionTierKey    = stringPreferencesKey("subscription_tier")
    /**
     * The effective tier: a stored PRO, PLUS or FOUNDER as it is; otherwise FOUNDER when the
     * founder flag is set, else FREE (also for an unknown stored name).
     */
    val subscriptionTier: Flow<SubscriptionTier> = SubscriptionTierFlow(dataStore.data, this)
    /**
     * Renamed on the JVM to avoid clashing with the subscriptionTier property's getter.
     */
    @JvmName("subscriptionTierFlow") fun getSubscriptionTier(): Flow<SubscriptionTier> = subscriptionTier

    // ── Cloud Sync ────────────────────────────────────────────────────────
    internal val lastSyncedAtKey            = longPreferencesKey("cloud_last_synced_at")
    internal val cloudSyncPromptShownKey    = booleanPreferencesKey("cloud_sync_prompt_shown")
    /**
     * 0L means no sync time has been recorded. setLastSyncedAt stores whatever Long it is given.
     */
    val lastSyncedAt:             Flow<Long>    = dataStore.data.map { it[lastSyncedAtKey]         ?: 0L }
    /**
     * Unlike the one-way hint flags, this can be written back to false through
     * setCloudSyncPromptShown.
     */
    val cloudSyncPromptShown:     Flow<Boolean> = dataStore.data.map { it[cloudSyncPromptShownKey] ?: false }

    // ── Presence ─────────────────────────────────────────────────────────────
    internal val lastPresenceUpdateKey = longPreferencesKey("last_presence_update")
    /**
     * Reads 0L until setLastPresenceUpdate has been called at least once.
     */
    val lastPresenceUpdate: Flow<Long> = dataStore.data.map { it[lastPresenceUpdateKey] ?: 0L }

    // ── Notification Preferences ───────────────────────────────────────────
    internal val notifEnabledKey           = booleanPreferencesKey("notif_enabled")
    internal val notifCharacterRemindersKey = booleanPreferencesKey("notif_character_reminders")
    /**
     * The frequency is a free-form string key. Nothing here checks the value.
     */
    internal val notifRemindersFrequencyKey = stringPreferencesKey("notif_reminders_frequency")
    internal val notifNewCharactersKey     = booleanPreferencesKey("notif_new_characters")
    internal val notifAnnouncementsKey     = booleanPreferencesKey("notif_announcements")
    internal val notifSocialKey            = booleanPreferencesKey("notif_social")

    /**
     * Every notification toggle, including the master notifEnabled, reads false until explicitly
     * written. A fresh install therefore has all of them off.
     */
    val notifEnabled:            Flow<Boolean> = dataStore.data.map { it[notifEnabledKey]            ?: false }
    val notifCharacterReminders: Flow<Boolean> = dataStore.data.map { it[notifCharacterRemindersKey] ?: false }
    /**
     * "daily" is returned when no frequency has been saved. Any string written by
     * setNotifRemindersFrequency is passed through unchanged.
     */
    val notifRemindersFrequency: Flow<String>  = ReminderFrequencyFlow(dataStore.data, this)
    val notifNewCharacters:      Flow<Boolean> = dataStore.data.map { it[notifNewCharactersKey]      ?: false }
    val notifAnnouncements:      Flow<Boolean> = dataStore.data.map { it[notifAnnouncementsKey]      ?: false }
    val notifSocial:             Flow<Boolean> = dataStore.data.map { it[notifSocialKey]             ?: false }

    internal val notifPermissionRequestedKey = booleanPreferencesKey("notif_permission_requested")
    /**
     * This can only be set to true, so it records that the permission was requested at least once.
     */
    val notifPermissionRequested: Flow<Boolean> = dataStore.data.map { it[notifPermissionRequestedKey] ?: false }

    internal val shownPhase4WelcomeKey = booleanPreferencesKey("shown_phase4_welcome")
    /**
     * Both welcome flags are independent. Each one is set true only by its own setter.
     */
    val shownPhase4Welcome: Flow<Boolean> = dataStore.data.map { it[shownPhase4WelcomeKey] ?: false }

    internal val shownPhase4bWelcomeKey = booleanPreferencesKey("shown_phase4b_welcome")
    val shownPhase4bWelcome: Flow<Boolean> = dataStore.data.map { it[shownPhase4bWelcomeKey] ?: false }

    /**
     * Stores the name as given, including a blank one; rawUserDisplayName then reads a blank name
     * as null.
     */
    suspend fun setDisplayName(name: String)          { dataStore.edit { it[displayNameKey] = name } }

    fun getRegenCount(characterId: String, date: String): Flow<Int> {
        // The key joins the character id and the date with underscores. For example, "c1" and "d"
        // give "regen_c1_d". Each new date creates a separate key, and nothing here deletes old
        // ones.
        val key = intPreferencesKey("regen_${characterId}_${date}")
        return dataStore.data.map { prefs -> prefs[key] ?: 0 }
    }

    suspend fun incrementRegenCount(characterId: String, date: String): Int {
        val key = intPreferencesKey("regen_${characterId}_${date}")
        // newCount is assigned inside the edit transform. DataStore runs transforms one at a time
        // on the latest data, so two concurrent increments starting from 0 return 1 and 2.
        var newCount = 0
        dataStore.edit { prefs ->
            newCount = (prefs[key] ?: 0) + 1
            prefs[key] = newCount
        }
        // This line runs only after edit has committed, so the returned count is the stored value.
        // If edit throws, nothing is returned.
        return newCount
    }

    /** Resets the regen counter for [characterId] on [date]. */
    suspend fun resetRegenCount(characterId: String, date: String) {
        val key = intPreferencesKey("regen_${characterId}_${date}")
        // Writes 0 instead of removing the key. getRegenCount reads 0 in both cases.
        dataStore.edit { it[key] = 0 }
    }
    suspend fun setAgeVerified(verified: Boolean)     { dataStore.edit { it[ageVerifiedKey] = verified } }

    // ── Per-character personal notes (Playtest) ───────
    /** Read notes for [characterId]. Emits empty string when none saved. */
    fun getPlaytestNotes(characterId: String): Flow<String> {
        // Each character's notes live under "notes_" plus its id. An unsaved character reads "".
        val key = stringPreferencesKey("notes_${characterId}")
        return dataStore.data.map { prefs -> prefs[key] ?: "" }
    }

    /** Save or clear notes for [characterId]. Blank [notes] deletes the key. */
    suspend fun setPlaytestNotes(characterId: String, notes: String) {
        val key = stringPreferencesKey("notes_${characterId}")
        // Whitespace-only notes also count as blank. Removing the key makes getPlaytestNotes fall
        // back to "".
        dataStore.edit { prefs ->
            if (notes.isBlank()) prefs.remove(key) else prefs[key] = notes
        }
    }

    suspend fun setAppLocale(tag: String)             { dataStore.edit { it[appLocaleKey]          = tag  } }
    suspend fun setOnboardingComplete()               { dataStore.edit { it[onboardingCompleteKey] = true } }
    suspend fun setGenderPreference(pref: String)     { dataStore.edit { it[genderPreferenceKey]   = pref } }
    suspend fun setUserAvatarUri(uri: String)          { dataStore.edit { it[userAvatarUriKey]      = uri } }
    suspend fun setDiscoverHintSeen()                 { dataStore.edit { it[discoverHintSeenKey]   = true } }
    suspend fun setUserPersona(persona: String)       { dataStore.edit { it[userPersonaKey] = persona } }

    // ── Per-character selected persona ───────────────────────
    fun getCharacterPersona(characterId: String): Flow<String> {
        // The characterId is embedded in the key name, so each character gets its own independent
        // entry. Characters with no entry read as "".
        val key = stringPreferencesKey("character_persona_${characterId}")
        // The helper flow is given only this key, not the repository, so it can reach no other
        // setting.
        return CharacterPersonaFlow(dataStore.data, key)
    }

    suspend fun setCharacterPersona(characterId: String, persona: String) {
        // This prefix must match the one in getCharacterPersona, or the saved persona is never
        // read back.
        val key = stringPreferencesKey("character_persona_${characterId}")
        dataStore.edit { prefs -> prefs[key] = persona }
    }

    // ── Per-character selected model ──────────────────────────
    fun getSelectedModel(characterId: String): Flow<String?> {
        val key = stringPreferencesKey("selected_model_${characterId}")
        // Emits null while no model has been chosen for this character.
        return dataStore.data.map { prefs -> prefs[key] }
    }

    suspend fun setSelectedModel(characterId: String, modelId: String?) {
        val key = stringPreferencesKey("selected_model_${characterId}")
        // The edit transform is an object rather than a lambda. It receives modelId, which may be
        // null, together with the key.
        dataStore.edit(SetSelectedModelEdit(modelId, key))
    }

    // ── Auth writes ────────────────────────────────────────────────────────
    suspend fun setLoggedIn(userId: String, email: String) {
        // All four keys change in one edit. A collector therefore never sees logged-in set to true
        // alongside the previous user's id or email.
        dataStore.edit {
            it[isLoggedInKey] = true
            it[isGuestKey]    = false
            it[authUserIdKey] = userId
            it[authEmailKey]  = email
        }
    }
    suspend fun setGuest() {
        dataStore.edit {
            it[isGuestKey]    = true
            it[isLoggedInKey] = false
            it[authUserIdKey] = ""
            it[authEmailKey]  = ""
        }
    }
    suspend fun setLoggedOut() {
        dataStore.edit {
            it[isLoggedInKey] = false
            it[isGuestKey]    = false
            it[authUserIdKey] = ""
            it[authEmailKey]  = ""
        }
    }
    /**
     * This changes only the founder flag. The effective tier shown by subscriptionTier can change
     * as a result.
     */
    suspend fun setFounder(value: Boolean) { dataStore.edit { it[isFounderKey] = value } }
    suspend fun setSubscriptionTier(tier: SubscriptionTier) { dataStore.edit { it[subscriptionTierKey] = tier.name } }

    // ── Per-character Live Wallpaper ───────────────────────────────────

    fun getWallpaperEnabled(characterId: String): Flow<Boolean> {
        // The key holds whether the wallpaper is enabled. It shares the "wallpaper_" prefix with
        // the URI and blur keys, which add their own suffix before the id.
        val key = booleanPreferencesKey("wallpaper_${characterId}")
        return dataStore.data.map { prefs -> prefs[key] ?: false }
    }

    suspend fun setWallpaperEnabled(characterId: String, enabled: Boolean) {
        val key = booleanPreferencesKey("wallpaper_${characterId}")
        dataStore.edit { prefs -> prefs[key] = enabled }
    }

    fun getWallpaperImageUri(characterId: String): Flow<String> {
        val key = stringPreferencesKey("wallpaper_image_uri_${characterId}")
        // Unlike getWallpaperEnabled, this flow comes from a helper class that is given only the
        // key.
        return WallpaperImageUriFlow(dataStore.data, key)
    }

    suspend fun setWallpaperImageUri(characterId: String, uri: String) {
        // Stores the URI string as given. This prefix must match the one in getWallpaperImageUri.
        val key = stringPreferencesKey("wallpaper_image_uri_${characterId}")
        dataStore.edit { prefs -> prefs[key] = uri }
    }

    fun getWallpaperBlur(characterId: String): Flow<Boolean> {
        val key = booleanPreferencesKey("wallpaper_blur_${characterId}")
        // Built by a helper flow class from this key alone, like the image URI flow.
        return WallpaperBlurFlow(dataStore.data, key)
    }

    suspend fun setWallpaperBlur(characterId: String, blur: Boolean) {
        val key = booleanPreferencesKey("wallpaper_blur_${characterId}")
        // Must use the same "wallpaper_blur_" prefix as getWallpaperBlur.
        dataStore.edit { prefs -> prefs[key] = blur }
    }

    // ── Cloud Sync writes ─────────────────────────────────────────────────
    suspend fun setLastSyncedAt(timestamp: Long) { dataStore.edit { it[lastSyncedAtKey] = timestamp } }
    /**
     * Can reset the prompt flag to false, so the prompt can be shown again.
     */
    suspend fun setCloudSyncPromptShown(shown: Boolean) { dataStore.edit { it[cloudSyncPromptShownKey] = shown } }

    // ── Presence writes ───────────────────────────────────────────────────────
    suspend fun setLastPresenceUpdate(timestamp: Long) { dataStore.edit { it[lastPresenceUpdateKey] = timestamp } }

    // ── Notification Preferences writes ───────────────────────────────────────
    suspend fun setNotifEnabled(enabled: Boolean)            { dataStore.edit { it[notifEnabledKey] = enabled } }
    suspend fun setNotifCharacterReminders(enabled: Boolean) { dataStore.edit { it[notifCharacterRemindersKey] = enabled } }
    /**
     * Stores any string. The reader passes it through unchanged.
     */
    suspend fun setNotifRemindersFrequency(frequency: String) { dataStore.edit { it[notifRemindersFrequencyKey] = frequency } }
    suspend fun setNotifNewCharacters(enabled: Boolean)      { dataStore.edit { it[notifNewCharactersKey] = enabled } }
    suspend fun setNotifAnnouncements(enabled: Boolean)      { dataStore.edit { it[notifAnnouncementsKey] = enabled } }
    suspend fun setNotifSocial(enabled: Boolean)             { dataStore.edit { it[notifSocialKey] = enabled } }
    /**
     * One-way flag. No method here clears it.
     */
    suspend fun setNotifPermissionRequested()                { dataStore.edit { it[notifPermissionRequestedKey] = true } }

    suspend fun setShownPhase4Welcome() { dataStore.edit { it[shownPhase4WelcomeKey] = true } }
    suspend fun setShownPhase4bWelcome() { dataStore.edit { it[shownPhase4bWelcomeKey] = true } }

    // ── Claude monthly usage count ───────────────────────────
    private fun currentYearMonth(): String =
        SimpleDateFormat("yyyy-MM", Locale.US).format(Date())

    /**
     * The key is taken from currentYearMonth at call time, formatted with Locale.US in the
     * device's default time zone. A new month gives a new key that starts at 0 without any reset.
     * first() reads a single snapshot instead of observing changes.
     */
    suspend fun getClaudeMonthlyCount(): Int {
        val key = intPreferencesKey("claude_monthly_${currentYearMonth()}")
        return dataStore.data.map { prefs -> prefs[key] ?: 0 }.first()
    }

    /** Increments and returns the new count. */
    suspend fun incrementClaudeMonthlyCount(): Int {
        // The month is fixed before the edit runs. If the month changes between a get and an
        // increment, the two calls touch different keys.
        val key = intPreferencesKey("claude_monthly_${currentYearMonth()}")
        var newCount = 0
        dataStore.edit { prefs ->
            newCount = (prefs[key] ?: 0) + 1
            // The read and the write happen in one transform, so concurrent increments in the same
            // month are not lost.
            prefs[key] = newCount
        }
        return newCount
    }
}
