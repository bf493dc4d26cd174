package app.selderix.android.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Typed wrapper around [FirebaseCrashlytics] for Selderix-specific crash reporting.
 * All methods wrap in runCatching so they're safe to call even if Firebase
 * is unavailable.
 */
object SelderixCrashlytics {

    /**
     * Resolved on each access, not at object init, so a lookup failure lands inside each method's
     * runCatching.
     */
    private val instance: FirebaseCrashlytics get() = FirebaseCrashlytics.getInstance()

    // User identity

    /** Set the authenticated user ID. */
    fun setUser(userId: String) {
        runCatching {
            instance.setUserId(userId)
        }
    }

    /** Clear user identity. */
    fun clearUser() {
        runCatching {
            instance.setUserId("")
        }
    }

    /** Attach Selderix-specific user context as custom keys. */
    fun setUserContext(
        isGuest: Boolean,
        isFounder: Boolean,
        tier: String,
        locale: String,
    ) {
        runCatching {
            // Values are stored untruncated here, and keys such as "app_locale" differ from the
            // "locale" key set by CrashlyticsHelper.
            instance.setCustomKey("is_guest", isGuest)
            instance.setCustomKey("is_founder", isFounder)
            instance.setCustomKey("subscription_tier", tier)
            instance.setCustomKey("app_locale", locale)
        }
    }

    // Navigation & context breadcrumbs

    /** Store the current screen/destination as a custom key. */
    fun setCurrentScreen(route: String) {
        runCatching {
            instance.setCustomKey("current_screen", route)
        }
    }

    /** Store the last AI model ID used. */
    fun setLastModel(modelId: String) {
        runCatching {
            instance.setCustomKey("last_model", modelId)
        }
    }

    /** Store the last character being viewed/chatted with. */
    fun setLastCharacter(characterId: String, isNsfw: Boolean) {
        runCatching {
            instance.setCustomKey("last_character_id", characterId)
            instance.setCustomKey("last_character_nsfw", isNsfw)
        }
    }

    /** Log a breadcrumb that appears in crash reports. */
    fun breadcrumb(message: String) {
        runCatching {
            instance.log(message)
        }
    }

    // Non-fatal error logging

    /** Record a non-fatal throwable with a tag for filtering in the console. */
    fun recordNonFatal(tag: String, throwable: Throwable) {
        runCatching {
            // The tag is set before recording so it goes with this exception. It stays on later
            // reports until overwritten.
            instance.setCustomKey("non_fatal_tag", tag)
            instance.recordException(throwable)
        }
    }

    /** Record an API error with model context. */
    fun recordApiError(model: String, errorCode: Int, message: String) {
        runCatching {
            // The same text serves as breadcrumb and exception message, e.g. model "m", code 7,
            // message "busy" gives "API[m] 7: busy".
            instance.log("API[$model] $errorCode: $message")
            instance.recordException(RuntimeException("API[$model] $errorCode: $message"))
        }
    }

    /** Record an auth error. */
    fun recordAuthError(method: String, message: String) {
        runCatching {
            instance.log("Auth[$method]: $message")
            instance.recordException(RuntimeException("Auth[$method]: $message"))
        }
    }

    /** Record a social op error. */
    fun recordSocialError(operation: String, message: String) {
        runCatching {
            instance.log("Social[$operation]: $message")
            instance.recordException(RuntimeException("Social[$operation]: $message"))
        }
    }

    /** Record a database error. */
    fun recordDatabaseError(operation: String, message: String) {
        runCatching {
            instance.log("DB[$operation]: $message")
            instance.recordException(RuntimeException("DB[$operation]: $message"))
        }
    }
}
