/*
 * Turns one chat turn for a character into model text, choosing between an on-device engine and
 * cloud chat-completion calls through Groq or OpenRouter. sendMessage is the only public method:
 * it resolves a model from the character, the caller's override and the subscription tier, and
 * builds the system prompt and history through SelderixMemoryBuilder. It then hands off to
 * sendLocal or sendToCloud. sendToCloud owns the per-provider retry chains and reports each failed
 * attempt through logFailure, and sendMessage adds one more OpenRouter fallback when the Groq
 * chain ends in RateLimitException. Every successful reply has reasoning blocks removed by
 * stripThinkingTags.
 */
package app.selderix.android.data.repository

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.selderix.android.data.local.OfflineModelManager
import app.selderix.android.data.remote.GroqApiService
import app.selderix.android.data.remote.LocalLlmEngine
import app.selderix.android.data.remote.dto.GroqRequest
import app.selderix.android.data.remote.dto.MessageDto
import app.selderix.android.domain.SelderixModels
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.domain.model.InferenceMode
import app.selderix.android.domain.model.SubscriptionTier
import app.selderix.android.domain.usecase.SelderixMemoryBuilder
import app.selderix.android.util.SelderixAnalytics
import app.selderix.android.util.SelderixCrashlytics
import kotlinx.coroutines.flow.first
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance, so the Claude monthly counter and tier are always read through the same
 * userPrefs.
 */
@Singleton
class LlmRepository @Inject constructor(
    private val groqApiService: GroqApiService,
    private val localLlmEngine: LocalLlmEngine,
    private val offlineModelManager: OfflineModelManager,
    private val memoryBuilder: SelderixMemoryBuilder,
    private val connectivityManager: ConnectivityManager,
    private val userPrefs: UserPreferencesRepository
) {

    /**
     * Returns the reply text or a failure, never throwing for API errors. Precedence is: a LOCAL
     * character, then a LOCAL override, then NSFW, then the cloud path with the cost cap and
     * rate-limit fallback.
     */
    suspend fun sendMessage(
        character: Character,
        history: List<ChatMessage>,
        userMessage: String,
        scenarioContext: String? = null,
        modelId: String? = null
    ): Result<String> {
        // A blank id or the LOCAL marker maps to LOCAL_GEMMA3_1B; any other character model id is
        // used as the on-device model name as it stands, so a cloud id here just fails the
        // modelExists check later.
        val localModel = character.modelId
            .takeUnless { it.isBlank() || it == SelderixModels.LOCAL }
            ?: SelderixModels.LOCAL_GEMMA3_1B

        if (character.inferenceMode == InferenceMode.LOCAL) {
            return sendLocal(character, history, userMessage, scenarioContext, localModel)
        }
        // "On device" chosen in the model picker runs the default on-device model, as "local" does above.
        if (modelId == SelderixModels.LOCAL) {
            return sendLocal(character, history, userMessage, scenarioContext, SelderixModels.LOCAL_GEMMA3_1B)
        }

        // Only the first emitted tier is read; later tier changes take effect on the next message.
        val subscriptionTier = userPrefs.getSubscriptionTier().first()

        // An NSFW character wins over the caller's modelId, which in turn wins over the tier
        // default from resolveModel.
        val groqModel = when {
            character.isNsfw -> "thedrummer/cydonia-24b-v4.1"
            !modelId.isNullOrBlank() -> modelId
            else -> resolveModel(character, subscriptionTier)
        }

        // Beta: a model outside the tier is only logged, not blocked
        if (!isModelAllowedForTier(groqModel, subscriptionTier)) {
            android.util.Log.w("SelderixAPI", "Tier warning: model $groqModel not in tier $subscriptionTier — allowed for now (beta)")
        }

        // The provider is decided from groqModel, before the monthly cap below may swap the model,
        // so a swapped model keeps the provider flag of the one it replaced.
        val useOpenRouter = SelderixModels.isOpenRouterModel(groqModel)
        val systemPrompt = memoryBuilder.buildSystemPrompt(character, scenarioContext)
        // History is shaped for groqModel, and the offline AUTO branch reuses these same messages
        // for the local model.
        val messages = memoryBuilder.buildMessageHistory(history, character, groqModel)

        SelderixCrashlytics.setLastModel(groqModel)
        SelderixCrashlytics.setLastCharacter(character.id, character.isNsfw)
        SelderixCrashlytics.breadcrumb("sendMessage: model=$groqModel nsfw=${character.isNsfw}")

        // NSFW characters always go to the NSFW OpenRouter model
        if (character.isNsfw) {
            // Sent to OR_NSFW regardless of groqModel, so the tier check and the monthly cap never
            // apply to NSFW characters.
            val cloudResult = sendToCloud(systemPrompt, messages, userMessage, SelderixModels.OR_NSFW, useOpenRouter = true)
                .fold(
                    onSuccess = { Result.success(stripThinkingTags(it)) },
                    onFailure = { Result.failure(it) }
                )
            if (cloudResult.isSuccess) {
                SelderixAnalytics.logModelUsed(SelderixModels.OR_NSFW, character.id, true, character.inferenceMode.name)
            }
            return cloudResult
        }

        // Claude monthly cost cap — Sonnet only
        val activeModel = if (groqModel == "anthropic/claude-sonnet-4-6") {
            // The count is read and then incremented in a separate step when the model is chosen,
            // before the request is sent, so a request that later fails still counts toward the
            // 300.
            val current = userPrefs.getClaudeMonthlyCount()
            if (current >= 300) {
                android.util.Log.w("LlmRepository", "Claude monthly cap hit ($current/300) — falling back to OR_CREATIVE")
                SelderixCrashlytics.breadcrumb("Claude monthly cap hit: $current/300")
                SelderixAnalytics.logModelSwitched(character.id, "anthropic/claude-sonnet-4-6", "deepseek/deepseek-v3.2-20251201")
                "deepseek/deepseek-v3.2-20251201"
            } else {
                userPrefs.incrementClaudeMonthlyCount()
                groqModel
            }
        } else {
            groqModel
        }

        // On a Groq rate limit, cloud requests fall back to OpenRouter; if that fails too, the rate limit stands
        val result: Result<String> = when (character.inferenceMode) {
            // The fallback runs only when the Groq chain in sendToCloud ended in
            // RateLimitException. OpenRouter failures and other errors are rethrown unchanged, and
            // if OR_FALLBACK also fails the original rate-limit error is the one returned.
            InferenceMode.CLOUD -> sendToCloud(systemPrompt, messages, userMessage, activeModel, useOpenRouter)
                .recoverCatching { e ->
                    if (useOpenRouter || e !is RateLimitException) throw e
                    SelderixAnalytics.logGroqFallbackTriggered(activeModel, SelderixModels.OR_FALLBACK)
                    SelderixCrashlytics.breadcrumb("Groq daily limit hit — falling back to OR_FALLBACK")
                    sendToCloud(systemPrompt, messages, userMessage, SelderixModels.OR_FALLBACK, useOpenRouter = true).getOrElse { throw e }
                }
            InferenceMode.LOCAL -> Result.failure(Exception("local_model_not_downloaded"))
            InferenceMode.AUTO -> {
                // isNetworkAvailable decides the route; with a validated connection AUTO behaves
                // exactly like CLOUD.
                if (isNetworkAvailable()) sendToCloud(systemPrompt, messages, userMessage, activeModel, useOpenRouter)
                    .recoverCatching { e ->
                        if (useOpenRouter || e !is RateLimitException) throw e
                        SelderixAnalytics.logGroqFallbackTriggered(activeModel, SelderixModels.OR_FALLBACK)
                        SelderixCrashlytics.breadcrumb("Groq daily limit hit -- falling back to OR_FALLBACK")
                        sendToCloud(systemPrompt, messages, userMessage, SelderixModels.OR_FALLBACK, useOpenRouter = true).getOrElse { throw e }
                    }
                // Offline: the local model gets the prompt and history already built for the cloud model
                else runCatching {
                    // Mirrors sendLocal's steps, but errors surface as exceptions caught by
                    // runCatching instead of early returns.
                    if (!offlineModelManager.modelExists(localModel)) throw Exception("local_model_not_downloaded")
                    if (!localLlmEngine.isModelLoaded(localModel)) localLlmEngine.initialize(localModel).getOrThrow()
                    localLlmEngine.generate(systemPrompt, messages, userMessage, localModel).getOrThrow()
                }
            }
        }

        // Stripping is done once here for all branches, so each branch above returns raw model
        // text.
        val finalResult = result.fold(
            onSuccess = { Result.success(stripThinkingTags(it)) },
            onFailure = { Result.failure(it) }
        )

        // Only successes are counted in analytics; failures were already reported per attempt by
        // logFailure.
        if (finalResult.isSuccess) {
            SelderixAnalytics.logModelUsed(activeModel, character.id, character.isNsfw, character.inferenceMode.name)
        }
        return finalResult
    }

    /**
     * The prompt and history are built before the download check, so that work is done even when
     * the model file is missing.
     */
    private suspend fun sendLocal(
        character: Character,
        history: List<ChatMessage>,
        userMessage: String,
        scenarioContext: String?,
        localModel: String
    ): Result<String> {
        val systemPrompt = memoryBuilder.buildSystemPrompt(character, scenarioContext)
        val messages = memoryBuilder.buildMessageHistory(history, character, localModel)

        if (!offlineModelManager.modelExists(localModel)) {
            return Result.failure(Exception("local_model_not_downloaded"))
        }
        if (!localLlmEngine.isModelLoaded(localModel)) {
            val initResult = localLlmEngine.initialize(localModel)
            // The !! cannot fail because isFailure guarantees an exception is present.
            if (initResult.isFailure) return Result.failure(initResult.exceptionOrNull()!!)
        }
        return localLlmEngine.generate(systemPrompt, messages, userMessage, localModel)
            .fold(
                onSuccess = { Result.success(stripThinkingTags(it)) },
                onFailure = { Result.failure(it) }
            )
    }

    // Per-tier model access. Beta: callers only log, no block.
    private fun isModelAllowedForTier(model: String, tier: SubscriptionTier): Boolean {
        // FOUNDER counts as PRO, and every PRO tier is also PLUS. For example, PLUS gets the
        // second group of models but not the first, and any other tier gets only models not listed
        // here.
        val isPro = tier == SubscriptionTier.PRO || tier == SubscriptionTier.FOUNDER
        val isPlus = tier == SubscriptionTier.PLUS || isPro
        return when (model) {
            "google/gemini-3.1-pro-preview",
            "google/gemini-3.5-flash",
            "anthropic/claude-sonnet-4-6" -> isPro
            "deepseek/deepseek-v4-pro",
            "google/gemini-3-flash-preview",
            "deepseek/deepseek-v3.2-20251201" -> isPlus
            else -> true // other models — all tiers
        }
    }

    /**
     * Called only when no override was given; non-Pro, non-Plus tiers take the character's model
     * unless it is blank or "local", and otherwise default to the Groq llama model.
     */
    private fun resolveModel(character: Character, subscriptionTier: SubscriptionTier): String {
        val isPro = subscriptionTier == SubscriptionTier.PRO || subscriptionTier == SubscriptionTier.FOUNDER
        val isPlus = subscriptionTier == SubscriptionTier.PLUS

        return when {
            isPro -> {
                // All Pro users: Claude Sonnet for SFW, Cydonia for NSFW
                if (character.isNsfw) "thedrummer/cydonia-24b-v4.1"
                else "anthropic/claude-sonnet-4-6"
            }
            isPlus -> {
                // Plus: NSFW → Cydonia, SFW → Deepseek
                if (character.isNsfw) "thedrummer/cydonia-24b-v4.1"
                else "deepseek/deepseek-v3.2-20251201"
            }
            else -> {
                // Other tiers: the character's own model if set, else Groq
                if (character.isNsfw) "thedrummer/cydonia-24b-v4.1"
                else if (!character.modelId.isNullOrBlank() && character.modelId != "local") character.modelId
                else "llama-3.3-70b-versatile"
            }
        }
    }

    /**
     * Non-greedy matches across lines, so every tagged block is removed separately. For example,
     * "<think>plan</think> Hello" becomes "Hello", and an unclosed "<think>" is left in place.
     */
    private fun stripThinkingTags(response: String): String {
        return response
            .replace(Regex("<think>[\\s\\S]*?</think>"), "")
            .replace(Regex("<thinking>[\\s\\S]*?</thinking>"), "")
            .replace(Regex("\\[thinking\\][\\s\\S]*?\\[/thinking\\]"), "")
            .trim()
    }

    /**
     * Sends one prompt to a single provider and returns the first choice's content, retrying on
     * that provider only. An empty choices list or null content becomes a failure through error().
     */
    private suspend fun sendToCloud(
        systemPrompt: String,
        history: List<MessageDto>,
        userMessage: String,
        model: String,
        useOpenRouter: Boolean
    ): Result<String> {
        // Order is system, prior history, then the new user turn; trimMessagesForQwen relies on
        // the first and last positions.
        val allMessages = buildList {
            add(MessageDto("system", systemPrompt))
            addAll(history)
            add(MessageDto("user", userMessage))
        }

        // Temperatures by model: 0.8 for the fast models, 0.9 for OR_NSFW and GROQ_LIGHT, and 0.85
        // for all others.
        val temperature = when (model) {
            SelderixModels.GROQ_FAST,
            SelderixModels.OR_FAST -> 0.8
            SelderixModels.OR_NSFW,
            SelderixModels.GROQ_LIGHT -> 0.9
            else -> 0.85
        }

        // OpenRouter requests get a larger reply budget than Groq requests.
        val maxTokens = if (useOpenRouter) 3000 else 2048
        // These stop sequences end generation before the model starts writing the user's next
        // turn.
        val stopSequences = listOf("User:", "{user}:", "\nUser", "\n{user}")

        android.util.Log.d("SelderixAPI", "Provider: ${if (useOpenRouter) "OpenRouter" else "Groq"}, Model: $model")
        android.util.Log.d("SelderixAPI", "Messages: ${allMessages.size}")

        val request = GroqRequest(
            model = model,
            messages = allMessages,
            temperature = temperature,
            maxTokens = maxTokens,
            topP = 0.95,
            frequencyPenalty = 0.15,
            stop = stopSequences
        )

        // There is at most one retry here; the retry result is returned whether it succeeds or
        // fails.
        if (useOpenRouter) {
            val firstAttempt = runCatching {
                val response = groqApiService.sendOpenRouterMessage(request)
                response.choices.firstOrNull()?.message?.content ?: error("Empty response from OpenRouter")
            }
            if (firstAttempt.isSuccess) return firstAttempt
            logFailure(firstAttempt, model)

            val fallbackEx = firstAttempt.exceptionOrNull()
            // HTTP 402 is replaced by a generic user-facing message, so callers cannot see the
            // status code for this case.
            if (fallbackEx is retrofit2.HttpException && fallbackEx.code() == 402) {
                android.util.Log.w("SelderixAPI", "OpenRouter 402 on $model — out of credits")
                SelderixCrashlytics.breadcrumb("OpenRouter 402 on $model")
                return Result.failure(Exception("Service temporarily unavailable. Please try again later."))
            } else if (fallbackEx is retrofit2.HttpException &&
                (fallbackEx.code() == 429 || fallbackEx.code() >= 500) &&
                model != SelderixModels.OR_FALLBACK) {
                android.util.Log.w("SelderixAPI", "OpenRouter ${fallbackEx.code()} on $model — retrying with deepseek/deepseek-v4-flash-20260423")
                // Only the model changes; the messages and sampling settings are kept from the
                // first request.
                val retryRequest = request.copy(model = SelderixModels.OR_FALLBACK)
                val retryResult = runCatching {
                    val response = groqApiService.sendOpenRouterMessage(retryRequest)
                    response.choices.firstOrNull()?.message?.content ?: error("Empty response from OpenRouter fallback")
                }
                logFailure(retryResult, SelderixModels.OR_FALLBACK)
                return retryResult
            }
            // Reached for non-HTTP errors, other status codes, or a 429 or 5xx already on
            // OR_FALLBACK.
            return firstAttempt
        }

        // Groq path — on 429: retry with llama-3.1-8b-instant, then qwen/qwen3-32b, then give up
        val firstAttempt = runCatching {
            // Groq path: each step runs only when the step before it failed with HTTP 429. The
            // chain is the requested model, then GROQ_FAST, then GROQ_FALLBACK with trimmed
            // messages, and a third 429 becomes RateLimitException.
            val response = groqApiService.chatCompletions(request)
            response.choices.firstOrNull()?.message?.content ?: error("Empty response from Groq")
        }
        if (firstAttempt.isSuccess) return firstAttempt
        logFailure(firstAttempt, model)

        val rateLimitEx = firstAttempt.exceptionOrNull()
        // The chain is skipped when the request already used GROQ_FAST, so that model has no retry
        // at all.
        if (rateLimitEx is retrofit2.HttpException && rateLimitEx.code() == 429 && model != SelderixModels.GROQ_FAST) {
            android.util.Log.w("SelderixAPI", "Groq 429 on $model — retrying with llama-3.1-8b-instant")
            val retryResult1 = runCatching {
                val response = groqApiService.chatCompletions(request.copy(model = SelderixModels.GROQ_FAST))
                response.choices.firstOrNull()?.message?.content ?: error("Empty response from Groq FAST fallback")
            }
            if (retryResult1.isSuccess) return retryResult1
            logFailure(retryResult1, SelderixModels.GROQ_FAST)

            val rateLimitEx2 = retryResult1.exceptionOrNull()
            if (rateLimitEx2 is retrofit2.HttpException && rateLimitEx2.code() == 429) {
                android.util.Log.w("SelderixAPI", "Groq 429 on llama-3.1-8b-instant — retrying with qwen/qwen3-32b")
                // Only the last retry is trimmed, so the GROQ_FALLBACK request stays under 5500
                // characters of message content where possible.
                val compressedMessages = trimMessagesForQwen(allMessages, maxChars = 5500)
                val retryResult2 = runCatching {
                    val response = groqApiService.chatCompletions(
                        request.copy(
                            model = SelderixModels.GROQ_FALLBACK,
                            messages = compressedMessages
                        )
                    )
                    response.choices.firstOrNull()?.message?.content ?: error("Empty response from Groq Qwen fallback")
                }
                if (retryResult2.isSuccess) return retryResult2
                logFailure(retryResult2, SelderixModels.GROQ_FALLBACK)

                val rateLimitEx3 = retryResult2.exceptionOrNull()
                // Only this case yields RateLimitException, which is what triggers the OpenRouter
                // fallback in sendMessage.
                if (rateLimitEx3 is retrofit2.HttpException && rateLimitEx3.code() == 429) {
                    android.util.Log.e("SelderixAPI", "Groq 429 on qwen/qwen3-32b — giving up")
                    SelderixAnalytics.logApiRateLimitHit(model)
                    return Result.failure(RateLimitException())
                }
                return retryResult2
            }
            return retryResult1
        }
        // Non-429 errors, including 5xx, are returned from the first attempt with no Groq retry.
        return firstAttempt
    }

    /**
     * Does nothing for a success. An empty modelId logs only to logcat, and a non-HTTP failure is
     * recorded with status -1.
     */
    private fun logFailure(result: Result<*>, modelId: String = "") {
        val failure = result.exceptionOrNull() ?: return
        android.util.Log.e("SelderixAPI", "Type: ${failure.javaClass.simpleName}")
        android.util.Log.e("SelderixAPI", "Message: ${failure.message}")
        android.util.Log.e("SelderixAPI", "Cause: ${failure.cause?.message}")
        if (modelId.isNotEmpty()) {
            val statusCode = (failure as? retrofit2.HttpException)?.code() ?: -1
            val errorClass = failure.javaClass.simpleName
            SelderixCrashlytics.recordApiError(modelId, statusCode, failure.message ?: "unknown")
            SelderixAnalytics.logChatError(modelId, errorClass)
        }
    }

    /**
     * Keeps up to three leading messages and the last one, and drops the oldest middle messages
     * until the total fits.
     */
    private fun trimMessagesForQwen(messages: List<MessageDto>, maxChars: Int): List<MessageDto> {
        val totalChars = messages.sumOf { it.content.length }
        // Also covers the empty list, whose total of 0 returns before take() could receive a
        // negative count.
        if (totalChars <= maxChars) return messages

        // The minus one keeps the last message out of head. For example, with 8 messages, head is
        // messages 0 to 2, tail is message 7 and middle is messages 3 to 6.
        val head = messages.take(minOf(3, messages.size - 1))
        val tail = messages.takeLast(1)
        val middle = messages.drop(head.size).dropLast(1).toMutableList()

        // If head and tail alone exceed maxChars, middle empties and the result stays over the
        // limit.
        while (middle.isNotEmpty()) {
            val current = head + middle + tail
            val currentChars = current.sumOf { it.content.length }
            if (currentChars <= maxChars) break
            middle.removeAt(0)
        }

        return head + middle + tail
    }

    /**
     * Returns false when there is no active network or its capabilities cannot be read.
     */
    private fun isNetworkAvailable(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val caps = connectivityManager.getNetworkCapabilities(network) ?: return false
        // VALIDATED is required as well, so a network that reports internet but has not passed the
        // system's connectivity check is treated as offline.
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}
