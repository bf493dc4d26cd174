package app.selderix.android.util

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.crashlytics.crashlytics

/**
 * Centralized helper for crash reporting and analytics events.
 * Wraps Firebase Crashlytics + Analytics; string values are truncated.
 */
object CrashlyticsHelper {

    /** Sets user context for crash reports. */
    fun setUser(userId: String, tier: String, locale: String) {
        // runCatching keeps any Firebase failure from reaching the caller. A throw on one call
        // also skips the rest of the block, so later keys stay unset.
        runCatching {
            Firebase.crashlytics.setUserId(userId)
            // take() only shortens, so a 5-char tier is stored as is. SelderixCrashlytics writes the
            // same "subscription_tier" key untruncated, and whichever call runs last wins.
            Firebase.crashlytics.setCustomKey("subscription_tier", tier.take(32))
            Firebase.crashlytics.setCustomKey("locale", locale.take(16))
        }
    }

    /** Update the current screen key. */
    fun setScreen(route: String) {
        runCatching {
            Firebase.crashlytics.setCustomKey("screen", route.take(64))
        }
    }

    /** Update the last chat model used. */
    fun setModel(modelId: String) {
        runCatching {
            Firebase.crashlytics.setCustomKey("last_model", modelId.take(64))
        }
    }

    /** Update the locale key. */
    fun setLocale(locale: String) {
        runCatching {
            Firebase.crashlytics.setCustomKey("locale", locale.take(16))
        }
    }

    /** Log a breadcrumb message (appears in crash reports). */
    fun logBreadcrumb(message: String) {
        runCatching {
            Firebase.crashlytics.log(message.take(128))
        }
    }

    /** Log a non-fatal exception without crashing. */
    fun logNonFatal(throwable: Throwable) {
        runCatching {
            Firebase.crashlytics.recordException(throwable)
        }
    }

    /** Social operation failure — sets last_social_op key + records non-fatal. */
    fun logSocialError(operation: String, reason: String) {
        runCatching {
            Firebase.crashlytics.setCustomKey("last_social_op", operation.take(64))
            // The whole line is cut to 128 chars, so a long operation can push the reason out. The
            // exception message below caps each part on its own instead.
            Firebase.crashlytics.log("Social op failed: $operation — $reason".take(128))
            Firebase.crashlytics.recordException(
                RuntimeException("Social op failed: ${operation.take(64)} — ${reason.take(128)}")
            )
        }
    }

    /** API call result — logs breadcrumb on success, non-fatal on failure, logs analytics event. */
    fun logApiResult(modelId: String, result: Result<*>) {
        runCatching {
            if (result.isSuccess) {
                Firebase.crashlytics.log("API call success: ${modelId.take(64)}")
                Firebase.analytics.logEvent("ai_call_success") {
                    // Analytics gets 40 chars while the Crashlytics breadcrumb keeps 64, so the
                    // two can differ for long model ids.
                    param("model_id", modelId.take(40))
                }
            } else {
                // Falls back to "unknown" when the exception has no message. It is capped at 128
                // here, then at 100 for the analytics param.
                val msg = result.exceptionOrNull()?.message?.take(128) ?: "unknown"
                // Only written on failure, so it keeps the last failing model through later
                // successes.
                Firebase.crashlytics.setCustomKey("last_failed_model", modelId.take(64))
                Firebase.crashlytics.log("API call failed: ${modelId.take(64)} — $msg")
                Firebase.analytics.logEvent("ai_call_failure") {
                    param("model_id", modelId.take(40))
                    param("error", msg.take(100))
                }
                result.exceptionOrNull()?.let { Firebase.crashlytics.recordException(it) }
            }
        }
    }

    /** Track a feature usage event in both Crashlytics breadcrumbs and Analytics. */
    fun logFeatureUsed(featureName: String) {
        runCatching {
            Firebase.crashlytics.log("Feature used: ${featureName.take(64)}")
            Firebase.analytics.logEvent("feature_used") {
                param("feature", featureName.take(40))
            }
        }
    }
}
