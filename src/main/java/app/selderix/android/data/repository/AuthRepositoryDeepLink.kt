package app.selderix.android.data.repository

import app.selderix.android.util.SelderixAnalytics
import app.selderix.android.util.SelderixCrashlytics
import io.github.jan.supabase.auth.user.UserSession
import kotlinx.coroutines.flow.first

/**
 * Post-login bootstrap run from [AuthRepository.processDeepLink] once a session is available:
 * stores the login, upserts the profile, pushes a stored display name and checks founder status.
 */
internal suspend fun signInFromDeepLink(session: UserSession, repository: AuthRepository) {
    // Without a user nothing is stored, upserted or logged.
    val user = session.user ?: return
    repository.userPrefs.setLoggedIn(user.id, user.email ?: "")
    repository.upsertProfile(user.id, user.email ?: "")

    // A locally stored display name is pushed as the username
    val chosenUsername = repository.userPrefs.rawUserDisplayName.first()
    // Null or blank names are never sent.
    if (!chosenUsername.isNullOrBlank()) {
        repository.updateUsername(chosenUsername)
    }

    repository.checkFounderStatus(user.id)
    SelderixAnalytics.logSignIn("google")
    // Only the first eight characters of the uid go into the breadcrumb.
    SelderixCrashlytics.breadcrumb("User signed in via Google uid=${user.id.take(8)}")
}
