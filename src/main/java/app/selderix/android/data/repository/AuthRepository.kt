/*
 * Keeps the Supabase auth session and the locally stored login state in step, and wraps the
 * profile-table writes tied to the signed-in user. Email sign-in and sign-up run the same
 * bootstrap directly: store the login in preferences, upsert the profile row, push any locally
 * chosen display name as the username, then query the founders table. Google sign-in reaches the
 * same steps through processDeepLink once the browser redirect returns. The profile helpers read
 * the stored user id first and quietly return when it is empty, so setLoggedIn must run before
 * them. Most remote writes only log their failures.
 */
package app.selderix.android.data.repository

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.data.remote.dto.FounderRow
import app.selderix.android.data.remote.dto.ProfileFcmToken
import app.selderix.android.data.remote.dto.ProfileFounderFlag
import app.selderix.android.data.remote.dto.ProfileInsert
import app.selderix.android.data.remote.dto.ProfileLastSeen
import app.selderix.android.data.remote.dto.ProfileRow
import app.selderix.android.data.remote.dto.ProfileUsernameUpdate
import app.selderix.android.util.SelderixAnalytics
import app.selderix.android.util.SelderixCrashlytics

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.handleDeeplinks
import io.github.jan.supabase.auth.providers.Google
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.user.UserInfo
import io.github.jan.supabase.postgrest.postgrest

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "AuthRepository"

/**
 * Redirect target handed to Supabase for Google OAuth; the browser returns to it, and the
 * resulting link is expected at processDeepLink or handleAuthCallback.
 */
private const val REDIRECT_URI = "selderix://auth/callback"

/**
 * Handles email+password, Google OAuth, and guest mode.
 */
@Singleton
class AuthRepository @Inject constructor(
    internal val userPrefs: UserPreferencesRepository
) {
    private val supabase: SupabaseClient = SupabaseClientProvider.client
    /**
     * Scope owned by this singleton for work started from the non-suspending deep-link callback;
     * SupervisorJob keeps one failed bootstrap from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * These are the preference flows themselves, so observers see local state rather than the live
     * Supabase session.
     */
    val isLoggedIn = userPrefs.isLoggedIn
    val isGuest    = userPrefs.isGuest
    val isFounder  = userPrefs.isFounder

    /**
     * Only restores a positive session. Local state is written only when an active Supabase
     * session is confirmed; any failure is logged and leaves DataStore unchanged.
     */
    suspend fun restoreSessionIfNeeded() {
        try {
            val session = supabase.auth.currentSessionOrNull()

            if (session == null) {
                // We have no active session. If DataStore says we're logged in, that's
                // fine — keep the local state. Signing out requires an explicit call.
                Log.d(TAG, "restoreSessionIfNeeded: no Supabase session — DataStore unchanged")
                SelderixCrashlytics.breadcrumb("session_restore: no session, DataStore unchanged")
                return
            }

            // Active Supabase session exists — confirm DataStore is in sync.
            val user = session.user ?: return
            val localLoggedIn = userPrefs.isLoggedIn.first()
            val localUserId   = userPrefs.userId.first()

            // Writes only on a mismatch, such as being locally logged out or holding a uid that
            // differs from the session's; a matching uid also skips the founder query.
            if (!localLoggedIn || localUserId != user.id) {
                Log.d(TAG, "Restoring session for uid=${user.id}")
                userPrefs.setLoggedIn(user.id, 	user.email ?: "")
                checkFounderStatus(user.id)
            }

        } catch (t: Throwable) {
            // Any failure here (network, initialisation race) must never sign the user out.
            Log.w(TAG, "restoreSessionIfNeeded: ${t.javaClass.simpleName} swallowed — DataStore unchanged")
            SelderixCrashlytics.breadcrumb("session_restore: exception swallowed (${t.javaClass.simpleName})")
        }
    }

    /** Opens Google's sign-in page in the browser; the session comes back through [processDeepLink]. */
    suspend fun signInWithGoogle(context: Context): Result<Unit> = runCatching {
        // getOAuthUrl only builds the URL; no session exists when this returns, so success means
        // only that the browser was launched.
        val url = supabase.auth.getOAuthUrl(Google, redirectUrl = REDIRECT_URI)
        // NEW_TASK lets a non-Activity context start the browser.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    suspend fun signInWithEmail(email: String, password: String): Result<Unit> = runCatching {
        supabase.auth.signInWith(Email) {
            this.email = email; this.password = password
        }
        // The session lives in the client after signInWith; reading it back gives the uid. The
        // stored email falls back to the typed value when the user record has none.
        val user = supabase.auth.currentUserOrNull()
            ?: error("Sign-in succeeded but no active session found")
        userPrefs.setLoggedIn(user.id, user.email ?: email)
        upsertProfile(user.id, user.email ?: email)
        val displayName = userPrefs.rawUserDisplayName.first()
        // updateUsername reads the uid from preferences, so setLoggedIn above must run first.
        // upsertProfile and updateUsername catch their own errors and never fail the sign-in.
        if (!displayName.isNullOrBlank()) updateUsername(displayName)
        checkFounderStatus(user.id)
        SelderixAnalytics.logSignIn("email")
        SelderixCrashlytics.breadcrumb("User signed in via email uid=${user.id.take(8)}")
    }.onFailure { err ->
        SelderixCrashlytics.recordAuthError("email_signin", err.message ?: "unknown")
    }

    /** Returns true when no session exists yet after sign-up. */
    suspend fun signUpWithEmail(email: String, password: String): Result<Boolean> = runCatching {
        supabase.auth.signUpWith(Email) {
            this.email = email
            this.password = password
        }

        // When sign-up yields no session, nothing local is written and none of the bootstrap runs.
        val user = supabase.auth.currentUserOrNull()
        if(user != null){
            userPrefs.setLoggedIn(user.id, user.email ?: email)
            upsertProfile(user.id, user.email ?: email)

            val displayName = userPrefs.rawUserDisplayName.first()
            if (!displayName.isNullOrBlank()) updateUsername(displayName)
            checkFounderStatus(user.id)

            SelderixAnalytics.logSignIn("email")
            SelderixCrashlytics.breadcrumb("User signed up via email uid=${user.id.take(8)}")
        }

        // True tells the caller the user must sign in later; false means the bootstrap above
        // already ran.
        user == null
    }.onFailure { err ->
        SelderixCrashlytics.recordAuthError("email_signup", err.message ?: "unknown")
    }

    fun processDeepLink(intent: Intent) {
        // Success arrives on a callback, so the suspending bootstrap is launched on the repository
        // scope. processDeepLink returns before that work finishes, and anything it throws is not
        // reported to this caller.
        supabase.handleDeeplinks(
            intent = intent,
            onSessionSuccess = { session ->
                scope.launch { signInFromDeepLink(session, this@AuthRepository) }
            },
            onError = { e ->
                Log.e(TAG, "OAuth deep-link processing failed: ${e.message}", e)
                SelderixCrashlytics.recordAuthError("google", e.message ?: "unknown")
            },
        )
    }

    /**
     * Guest mode changes only local preferences; no Supabase call is made.
     */
    suspend fun continueAsGuest() {
        userPrefs.setGuest()
        SelderixAnalytics.logSignIn("guest")
    }

    suspend fun signOut(): Result<Unit> = runCatching {
        // If the remote sign-out throws, local state stays logged in and the failure is returned
        // in the Result.
        supabase.auth.signOut()
        userPrefs.setLoggedOut()
        SelderixAnalytics.logSignOut()
        SelderixCrashlytics.breadcrumb("User signed out")
        SelderixCrashlytics.clearUser()
    }

    /**
     * Null covers both no signed-in user and a client read that throws.
     */
    fun getCurrentUser(): UserInfo? = runCatching {
        supabase.auth.currentUserOrNull()
    }.getOrNull()

    internal suspend fun upsertProfile(userId: String, email: String) {
        runCatching {
            // Upsert lets repeated sign-ins reuse an existing row instead of failing on a
            // duplicate insert.
            supabase.postgrest.from("profiles").upsert(
                ProfileInsert(id = userId, email = email)
            )
        }.onFailure { e ->
            Log.w(TAG, "Profile upsert failed: ${e.message}")
        }
    }

    suspend fun restoreDisplayName() {
        val displayName = userPrefs.rawUserDisplayName.first()
        // A locally stored name wins; the server is queried only when none is stored and a uid is
        // known.
        if (!displayName.isNullOrBlank()) return

        val userId = userPrefs.userId.first().takeIf { it.isNotEmpty() } ?: return
        runCatching {
            val row = supabase.postgrest.from("profiles").select {
                filter { eq("id", userId) }
            }.decodeList<ProfileRow>().firstOrNull()

            // A missing row or blank username leaves preferences unchanged.
            val name = row?.username
            if (!name.isNullOrBlank()) {
                userPrefs.setDisplayName(name)
                Log.d(TAG, "Display name restored from Supabase: $name")
            }
        }.onFailure { e ->
            Log.w(TAG, "restoreDisplayName failed: ${e.message}")
        }
    }

    suspend fun updateUsername(username: String) {
        // An empty stored uid means no request is sent.
        val userId = userPrefs.userId.first().takeIf { it.isNotEmpty() } ?: return
        runCatching {
            supabase.postgrest.from("profiles").update(
                ProfileUsernameUpdate(username = username)
            ) { filter { eq("id", userId) } }
        }.onFailure { e ->
            Log.w(TAG, "updateUsername failed: ${e.message}")
        }
    }

    internal suspend fun checkFounderStatus(userId: String) {
        runCatching {
            val rows = supabase.postgrest.from("founders").select {
                filter { eq("user_id", userId) }
            }.decodeList<FounderRow>()
            // This only grants founder status: an empty result never clears a flag set earlier,
            // either locally or in the profile.
            if (rows.isNotEmpty()) {
                userPrefs.setFounder(true)
                SelderixAnalytics.logFounderGranted()
                // The local flag and analytics come first, so if this profile write fails the
                // device still treats the user as a founder.
                supabase.postgrest.from("profiles").update(
                    ProfileFounderFlag(isFounder = true)
                ) { filter { eq("id", userId) } }
            }
        }.onFailure { e ->
            Log.w("AuthRepository", "Founder check failed: ${e.message}")
        }
    }

    suspend fun updateLastSeen(isFounder: Boolean) {
        val userId = userPrefs.userId.first().takeIf { it.isNotEmpty() } ?: return
        val now = System.currentTimeMillis()

        // Non-founders are throttled to one write per 300,000 ms. With the last write at 1,000,000
        // ms, a call at 1,200,000 returns early, and a call at 1,300,000 proceeds because the
        // difference is not below the limit.
        if (!isFounder) {
            val lastUpdate = userPrefs.lastPresenceUpdate.first()
            if (now - lastUpdate < 5 * 60_000L) return
        }

        runCatching {
            // Produces second-precision ISO-8601 text in UTC, for example 2000-01-01T00:00:00Z.
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
            sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
            val iso = sdf.format(java.util.Date(now))

            supabase.postgrest.from("profiles").update(
                ProfileLastSeen(lastSeen = iso)
            ) { filter { eq("id", userId) } }

            // The timestamp is stored only after the update succeeds, so a failed write is retried
            // on the next call instead of waiting out the throttle.
            userPrefs.setLastPresenceUpdate(now)
        }.onFailure { e ->
            Log.w(TAG, "updateLastSeen failed: ${e.message}")
        }
    }

    suspend fun saveFcmToken(token: String) {
        val userId = userPrefs.userId.first().takeIf { it.isNotEmpty() } ?: return
        runCatching {
            supabase.postgrest.from("profiles").update(
                ProfileFcmToken(fcmToken = token)
            ) { filter { eq("id", userId) } }
        }.onFailure { e ->
            Log.w(TAG, "saveFcmToken failed: ${e.message}")
        }
    }

    fun handleAuthCallback(uri: Uri) {
        // Wraps the URI in a VIEW intent so callers that hold only a Uri go through
        // processDeepLink.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        processDeepLink(intent)
    }

    suspend fun fetchUsernames(userIds: List<String>): Map<String, String> {
        // Empty input returns early instead of sending an empty id list.
        if (userIds.isEmpty()) return emptyMap()
        return runCatching {
            val rows = supabase.postgrest.from("profiles").select {
                filter { isIn("id", userIds) }
            }.decodeList<ProfileRow>()
            // Ids with no profile row are absent from the map. A row falls back from username to
            // displayName to "Creator". Any failure yields an empty map.
            rows.associate { it.id to (it.username ?: it.displayName ?: "Creator") }
        }.onFailure { e ->
            Log.w(TAG, "fetchUsernames failed: ${e.message}")
        }.getOrDefault(emptyMap())
    }
}
