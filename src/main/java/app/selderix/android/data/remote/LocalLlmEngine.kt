/*
 * Loads one on-device model file through Engine and generates replies from it. A Mutex serializes
 * load, generate and release so they never touch the engine at the same time. Callers must call
 * initialize with a model id before calling generate with that same id; generate fails rather than
 * loading on demand. Both return Result and log failures instead of throwing, and both run on
 * Dispatchers.IO.
 */
package app.selderix.android.data.remote

import android.util.Log
import app.selderix.android.data.local.OfflineModelManager
import app.selderix.android.data.remote.dto.MessageDto
import app.selderix.stubs.ondevice.Engine
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Runs a downloaded LiteRT-LM model on the device. One model is loaded at a time; loading another
 * closes the previous one.
 */
@Singleton
class LocalLlmEngine @Inject constructor(
    private val offlineModelManager: OfflineModelManager
) {
    companion object {
        private const val TAG = "LocalLlmEngine"
    }

    /**
     * Guards engine and loadedModelId; closeEngine is called only while it is held.
     */
    private val mutex = Mutex()
    private var engine: Engine? = null
    private var loadedModelId: String? = null

    fun isModelLoaded(modelId: String): Boolean = engine != null && loadedModelId == modelId

    suspend fun initialize(modelId: String): Result<Unit> = withContext(Dispatchers.IO) {
        mutex.withLock {
            runCatching {
                // If this id is already loaded, the call returns success without reloading.
                // Because the previous model is closed before Engine.load runs, a failed load
                // leaves no model loaded at all.
                if (isModelLoaded(modelId)) return@runCatching
                if (!offlineModelManager.modelExists(modelId)) throw Exception("local_model_not_downloaded")
                closeEngine()
                engine = Engine.load(offlineModelManager.getModelPath(modelId))
                loadedModelId = modelId
                Log.d(TAG, "Loaded: $modelId")
            }.onFailure { Log.e(TAG, "Load failed: $modelId", it) }
        }
    }

    suspend fun generate(
        systemPrompt: String,
        messages: List<MessageDto>,
        userMessage: String,
        modelId: String
    ): Result<String> = withContext(Dispatchers.IO) {
        mutex.withLock {
            runCatching {
                // The id must match the loaded one, so a request for another model fails instead
                // of using whichever model happens to be loaded.
                val loaded = engine?.takeIf { loadedModelId == modelId } ?: error("Model not loaded: $modelId")
                loaded.generate(buildPrompt(systemPrompt, messages, userMessage))
            }.onFailure { Log.e(TAG, "Generate failed: $modelId", it) }
        }
    }

    /** Closes the loaded model, if any. */
    suspend fun release() = mutex.withLock { closeEngine() }

    private fun closeEngine() {
        engine?.close()
        engine = null
        loadedModelId = null
    }

    // Gemma-style turns; assistant turns are the "model" role.
    private fun buildPrompt(systemPrompt: String, messages: List<MessageDto>, userMessage: String): String =
        buildString {
            // Example: a history of user "hi" and assistant "hello" plus userMessage "ok?" gives a
            // system turn, a user turn, a model turn and a user turn, then an open model turn for
            // the engine to continue.
            append("<start_of_turn>system\n").append(systemPrompt).append("<end_of_turn>\n")
            messages.forEach { msg ->
                val role = if (msg.role == "assistant") "model" else msg.role
                append("<start_of_turn>").append(role).append('\n').append(msg.content).append("<end_of_turn>\n")
            }
            append("<start_of_turn>user\n").append(userMessage).append("<end_of_turn>\n")
            append("<start_of_turn>model\n")
        }
}
