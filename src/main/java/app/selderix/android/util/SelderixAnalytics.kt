/*
 * Records product analytics events through one Firebase Analytics instance held by a singleton
 * object. Each public method maps a user action to a fixed snake_case event name and passes its
 * arguments to one of two private log overloads, which drop the event if no instance is set and
 * otherwise call logEvent, with or without a parameter Bundle. Events sent before init runs are
 * discarded, not queued. Every string parameter is cut to its first 50 characters, and every
 * boolean is sent as a Long of 1 or 0.
 */
package app.selderix.android.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * SelderixAnalytics — centralized Firebase Analytics event logging.
 *
 * All logging is wrapped in runCatching{} to silently ignore failures.
 * Nothing is logged until init() has been called.
 *
 * Event names follow Firebase naming conventions:
 * - snake_case only
 * - No spaces or special characters
 */
object SelderixAnalytics {
    /**
     * The only mutable state in the object. It stays null until init assigns it, and both log
     * overloads read it once into a local, so one event always uses a single instance.
     */
    private var analytics: FirebaseAnalytics? = null

    fun init(context: Context) {
        // Calling init again simply overwrites the field. No event method requires a particular
        // Context type beyond what getInstance accepts.
        analytics = FirebaseAnalytics.getInstance(context)
    }

    // ─── Auth / Session ──────────────────────────────────────────────────────

    fun logSignIn(method: String) = log("sign_in") {
        // take(50) keeps at most the first 50 characters. A 70-character method string is sent as
        // its first 50, and a shorter string, including an empty one, is sent unchanged.
        putString("method", method.take(50))
    }

    fun logSignOut() = log("sign_out")

    fun logFounderGranted() = log("founder_granted")

    fun logSessionStart(isGuest: Boolean, tier: String, locale: String) = log("session_start") {
        // Booleans are stored with putLong as 1L or 0L rather than putBoolean, so the value
        // arrives as a number: a guest session gives is_guest = 1.
        putLong("is_guest", if (isGuest) 1L else 0L)
        putString("tier", tier.take(50))
        putString("locale", locale.take(50))
    }

    // ─── Onboarding ──────────────────────────────────────────────────────────

    fun logOnboardingStepCompleted(step: String) = log("onboarding_step") {
        putString("step", step.take(50))
    }

    /**
     * The Bundle keys differ from the parameter names. The value of selectedLocale goes under
     * "locale" and genderPreference goes under "gender_pref".
     */
    fun logOnboardingCompleted(selectedLocale: String, genderPreference: String) =
        log("onboarding_completed") {
            putString("locale", selectedLocale.take(50))
            putString("gender_pref", genderPreference.take(50))
        }

    // ─── Chat ────────────────────────────────────────────────────────────────

    fun logMessageSent(characterId: String, characterName: String, modelId: String, isNsfw: Boolean) =
        log("chat_message_sent") {
            // The id and the display name are each truncated on their own, so two names that share
            // their first 50 characters show up as the same value.
            putString("character_id", characterId.take(50))
            putString("character_name", characterName.take(50))
            putString("model_id", modelId.take(50))
            putLong("is_nsfw", if (isNsfw) 1L else 0L)
        }

    /**
     * Unlike logMessageSent, this event carries no character name or NSFW flag, only the id and
     * the model.
     */
    fun logMessageRegenerated(characterId: String, modelId: String) =
        log("chat_message_regen") {
            putString("character_id", characterId.take(50))
            putString("model_id", modelId.take(50))
        }

    fun logNewConversationStarted(characterId: String) =
        log("new_conversation") {
            putString("character_id", characterId.take(50))
        }

    /**
     * Records only whether blur was on, not the background image itself.
     */
    fun logChatBackgroundSet(characterId: String, blurEnabled: Boolean) =
        log("chat_background_set") {
            putString("character_id", characterId.take(50))
            putLong("blur_enabled", if (blurEnabled) 1L else 0L)
        }

    // ─── Character studio ────────────────────────────────────────────────────

    fun logCharacterCreated(tier: String, isNsfw: Boolean, hasGallery: Boolean) =
        log("character_created") {
            putString("tier", tier.take(50))
            putLong("is_nsfw", if (isNsfw) 1L else 0L)
            putLong("has_gallery", if (hasGallery) 1L else 0L)
        }

    /**
     * The tier and NSFW flag are passed in by the caller at publish time; they are not read from
     * any stored character.
     */
    fun logCharacterPublished(characterId: String, tier: String, isNsfw: Boolean) =
        log("character_published") {
            putString("character_id", characterId.take(50))
            putString("tier", tier.take(50))
            putLong("is_nsfw", if (isNsfw) 1L else 0L)
        }

    fun logCharacterUnpublished(characterId: String) =
        log("character_unpublished") {
            putString("character_id", characterId.take(50))
        }

    /**
     * Uses the no-parameter overload, which sends a null Bundle.
     */
    fun logCharacterExported() = log("character_exported")

    fun logCharacterImported() = log("character_imported")

    /**
     * The deleted character's id is not sent, only whether it had chats.
     */
    fun logCharacterDeleted(hadChats: Boolean) =
        log("character_deleted") {
            putLong("had_chats", if (hadChats) 1L else 0L)
        }

    // ─── Discovery ───────────────────────────────────────────────────────────

    fun logCharacterDiscovered(characterId: String, source: String) =
        log("character_discovered") {
            putString("character_id", characterId.take(50))
            putString("source", source.take(50))
        }

    fun logCharacterLiked(characterId: String) =
        log("character_liked") {
            putString("character_id", characterId.take(50))
        }

    fun logCharacterUnliked(characterId: String) =
        log("character_unliked") {
            putString("character_id", characterId.take(50))
        }

    fun logCharacterCommented(characterId: String) =
        log("character_commented") {
            putString("character_id", characterId.take(50))
        }

    fun logCreatorFollowed(creatorId: String) =
        log("creator_followed") {
            putString("creator_id", creatorId.take(50))
        }

    fun logCreatorUnfollowed(creatorId: String) =
        log("creator_unfollowed") {
            putString("creator_id", creatorId.take(50))
        }

    fun logDmSent(conversationId: String) =
        log("dm_sent") {
            putString("conversation_id", conversationId.take(50))
        }

    fun logCharacterReported(characterId: String) =
        log("character_reported") {
            putString("character_id", characterId.take(50))
        }

    fun logLeaderboardViewed(tab: String) =
        log("leaderboard_viewed") {
            putString("tab", tab.take(50))
        }

    fun logNotificationsViewed() = log("notifications_viewed")

    fun logCreatorProfileViewed(creatorId: String) =
        log("creator_profile_viewed") {
            putString("creator_id", creatorId.take(50))
        }

    /**
     * is_remote follows the same 1 or 0 encoding, so it separates detail views of remote and local
     * characters.
     */
    fun logCharacterDetailViewed(characterId: String, isRemote: Boolean) =
        log("character_detail_viewed") {
            putString("character_id", characterId.take(50))
            putLong("is_remote", if (isRemote) 1L else 0L)
        }

    fun logChatStartedFromDiscover(characterId: String) =
        log("chat_from_discover") {
            putString("character_id", characterId.take(50))
        }

    // ─── Group chats ─────────────────────────────────────────────────────────

    fun logGroupChatStarted(characterCount: Int) =
        log("group_chat_started") {
            // Int is widened to Long with toLong, so no value is lost. Zero or negative counts are
            // passed through as they are, since nothing here checks the range.
            putLong("character_count", characterCount.toLong())
        }

    /**
     * The responding character is sent under the shorter key "responding_char".
     */
    fun logGroupChatMessageSent(
        groupChatId: String,
        respondingCharacter: String,
        wasMention: Boolean
    ) =
        log("group_chat_msg_sent") {
            putString("group_chat_id", groupChatId.take(50))
            putString("responding_char", respondingCharacter.take(50))
            putLong("was_mention", if (wasMention) 1L else 0L)
        }

    // ─── Scenarios ───────────────────────────────────────────────────────────

    fun logScenarioStarted(scenarioId: String, castCount: Int) =
        log("scenario_started") {
            putString("scenario_id", scenarioId.take(50))
            putLong("cast_count", castCount.toLong())
        }

    fun logScenarioMessageSent(scenarioId: String, respondingCharacter: String) =
        log("scenario_message_sent") {
            putString("scenario_id", scenarioId.take(50))
            putString("responding_char", respondingCharacter.take(50))
        }

    // ─── Settings ────────────────────────────────────────────────────────────

    fun logModelUsed(modelId: String, characterId: String, isNsfw: Boolean, inferenceMode: String) =
        log("model_used") {
            putString("model_id", modelId.take(50))
            putString("character_id", characterId.take(50))
            putLong("is_nsfw", if (isNsfw) 1L else 0L)
            putString("inference_mode", inferenceMode.take(50))
        }

    fun logLanguageChanged(locale: String) =
        log("language_changed") {
            putString("locale", locale.take(50))
        }

    fun logNotificationToggled(type: String, enabled: Boolean) =
        log("notification_toggled") {
            putString("type", type.take(50))
            putLong("enabled", if (enabled) 1L else 0L)
        }

    /**
     * Only the count is sent, not which characters were synced.
     */
    fun logCloudSyncTriggered(characterCount: Int) =
        log("cloud_sync_triggered") {
            putLong("character_count", characterCount.toLong())
        }

    // ─── Creation paths ──────────────────────────────────────────────────────

    fun logScenarioCreated(characterCount: Int) =
        log("scenario_created") {
            putLong("character_count", characterCount.toLong())
        }

    fun logGroupChatCreated(characterCount: Int) =
        log("group_chat_created") {
            putLong("character_count", characterCount.toLong())
        }

    // ─── App lifecycle ───────────────────────────────────────────────────────

    fun logAppForegrounded() = log("app_foregrounded")

    // ─── Push notifications ──────────────────────────────────────────────────

    fun logPushNotificationTapped(type: String) =
        log("push_notif_tapped") {
            putString("type", type.take(50))
        }

    fun logPushNotificationReceived(type: String) = log("push_notif_received") {
        putString("type", type.take(50))
    }

    // ─── Age / Consent ───────────────────────────────────────────────────────

    fun logAgeVerificationPassed() = log("age_verification_passed")

    // ─── Settings: Memory ────────────────────────────────────────────────────

    fun logMemorySaved(characterId: String, totalCount: Int) =
        log("memory_saved") {
            putString("character_id", characterId.take(50))
            putLong("total_count", totalCount.toLong())
        }

    fun logMemoryViewed(characterId: String, count: Int) =
        log("memory_viewed") {
            putString("character_id", characterId.take(50))
            putLong("count", count.toLong())
        }

    fun logMemoryCleared(characterId: String) =
        log("memory_cleared") {
            putString("character_id", characterId.take(50))
        }

    // ─── Settings: Model Switch ──────────────────────────────────────────────

    fun logModelPickerOpened(characterId: String, currentModel: String) =
        log("model_picker_opened") {
            putString("character_id", characterId.take(50))
            putString("current_model", currentModel.take(50))
        }

    /**
     * fromModel and toModel are truncated on their own, so two long ids that share a 50-character
     * prefix look unchanged after truncation.
     */
    fun logModelSwitched(characterId: String, fromModel: String, toModel: String) =
        log("model_switched") {
            putString("character_id", characterId.take(50))
            putString("from_model", fromModel.take(50))
            putString("to_model", toModel.take(50))
        }

    // ─── Settings: Bookmarks ────────────────────────────────────────────────

    fun logBookmarkAdded(characterId: String) =
        log("bookmark_added") {
            putString("character_id", characterId.take(50))
        }

    fun logBookmarkRemoved(characterId: String) =
        log("bookmark_removed") {
            putString("character_id", characterId.take(50))
        }

    // ─── Settings: Search / Discover ────────────────────────────────────────

    fun logSearchPerformed(queryLength: Int, resultCount: Int, hasTag: Boolean) =
        log("search_performed") {
            putLong("query_length", queryLength.toLong())
            putLong("result_count", resultCount.toLong())
            putLong("has_tag", if (hasTag) 1L else 0L)
        }

    fun logTagBrowsed(tag: String) =
        log("tag_browsed") {
            putString("tag", tag.take(50))
        }

    // ─── Settings: Paywall ──────────────────────────────────────────────────

    fun logSubscriptionScreenViewed(currentTier: String) =
        log("subscription_screen_viewed") {
            putString("current_tier", currentTier.take(50))
        }

    fun logPaywallPurchaseTapped(targetTier: String) =
        log("paywall_purchase_tapped") {
            putString("target_tier", targetTier.take(50))
        }

    /**
     * Nothing checks that fromTier and toTier differ. Passing the same tier still logs an event.
     */
    fun logSubscriptionChanged(fromTier: String, toTier: String) =
        log("subscription_changed") {
            putString("from_tier", fromTier.take(50))
            putString("to_tier", toTier.take(50))
        }

    // ─── Settings: Error ────────────────────────────────────────────────────

    fun logChatError(modelId: String, errorType: String) =
        log("chat_error") {
            putString("model_id", modelId.take(50))
            putString("error_type", errorType.take(50))
        }

    /**
     * Named after one specific fallback, but it takes the two model ids as plain strings, like
     * logModelSwitched.
     */
    fun logGroqFallbackTriggered(fromModel: String, toModel: String) =
        log("groq_fallback_triggered") {
            putString("from_model", fromModel.take(50))
            putString("to_model", toModel.take(50))
        }

    /**
     * The key here is "model", not "model_id" as in the chat events.
     */
    fun logApiRateLimitHit(model: String) =
        log("api_rate_limit_hit") {
            putString("model", model.take(50))
        }

    // ─── Settings: Content ──────────────────────────────────────────────────

    fun logNsfwModeEntered(characterId: String) =
        log("nsfw_mode_entered") {
            putString("character_id", characterId.take(50))
        }

    // ─── Private Builders ─────────────────────────────────────────────────────

    private fun log(event: String, build: Bundle.() -> Unit) {
        // If init has not run, the method returns here before a Bundle is made, so the caller's
        // build lambda never runs.
        val inst = analytics ?: return
        runCatching {
            // apply runs the caller's lambda with the new Bundle as its receiver, so the bare
            // putString and putLong calls in each public method write into this Bundle. Because
            // building happens inside runCatching, an exception thrown while filling the Bundle is
            // caught along with any failure from logEvent.
            inst.logEvent(event, Bundle().apply(build))
        }
        // Failures are silently ignored
    }

    // Convenience overload for events with no params
    private fun log(event: String) {
        // Same guard as the overload above: with no instance, the event is dropped.
        val inst = analytics ?: return
        runCatching {
            // Passes null instead of an empty Bundle, so the event is sent with no parameters at
            // all.
            inst.logEvent(event, null)
        }
    }
}
