// Stand-in for the app's backend (BuildConfig.BACKEND_URL) and for the language models behind it:
// Groq and OpenRouter chat completions, batch translation, moderation, memory summaries, and the
// on-device model file downloads. The real services and model files can't be had here; every
// answer below is computed from the request, deterministically. Test class path only.
package app.selderix.stubs.backend

import app.selderix.android.domain.SelderixModels
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.cio.CIO
import io.ktor.server.cio.CIOApplicationEngine
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking

/**
 * Start with [start]; point `selderix.backendUrl` at [url] and `selderix.modelBaseUrl` at
 * [modelBaseUrl]; [stop] when done.
 *
 * Refusals on request: a marker `[CODE]` or `[CODE:model-a,model-b]` (CODE three digits, e.g.
 * 429, 402, 503) in the last user message makes the chat endpoints answer HTTP CODE for every
 * model, or only for the listed models, with an OpenAI-style body
 * `{"error":{"message":..,"type":..,"code":CODE}}`. Several markers may be given; the first that
 * matches the requested model wins. Markers are left out of the echoed text.
 */
class BackendStandIn private constructor(
    private val server: EmbeddedServer<CIOApplicationEngine, CIOApplicationEngine.Configuration>,
    private val log: MutableList<String>,
) {
    val port: Int = runBlocking { server.engine.resolvedConnectors().first().port }

    /** Base URL ending in "/", e.g. http://127.0.0.1:41234/ */
    val url: String = "http://127.0.0.1:$port/"

    /** Where the model files are served: `<modelBaseUrl><file name>`. */
    val modelBaseUrl: String = "${url}models/"

    /** Each request handled, in order, as "<path> <model>" for chat, else "<path>". */
    val requests: List<String> get() = log.toList()

    fun stop() = server.stop(0, 1000)

    companion object {
        private val gson = Gson()
        private val MARKER = Regex("""\[(\d{3})(?::([^\]]*))?]""")
        private val EXPLICIT_WORDS = listOf("nsfw", "explicit", "porn", "nude", "naked", "sex", "gore")

        /** Each file name that is the last path segment of a URL in LOCAL_MODEL_URLS. */
        val MODEL_FILES: Map<String, String> = SelderixModels.LOCAL_MODEL_URLS.entries
            .associate { (id, url) -> url.substringAfterLast('/') to id }

        const val MODEL_FILE_MAGIC = "LITERTLM-STANDIN 1"
        const val MODEL_FILE_SIZE = 12 * 1024

        fun start(): BackendStandIn {
            val log = CopyOnWriteArrayList<String>()
            val server = embeddedServer(CIO, host = "127.0.0.1", port = 0) {
                routing {
                    post("/v1/chat/completions") { call.chat("groq", log) }
                    post("/v1/openrouter/chat/completions") { call.chat("openrouter", log) }
                    post("/v1/translate") { log += "/v1/translate"; call.answer { translate(it) } }
                    post("/v1/moderation") { log += "/v1/moderation"; call.answer { moderate(it) } }
                    post("/v1/summarize") { log += "/v1/summarize"; call.answer { summarize(it) } }
                    get("/models/{name}") {
                        val name = call.parameters["name"].orEmpty()
                        log += "/models/$name"
                        if (name !in MODEL_FILES) {
                            call.respondText(errorBody(404, "not_found", "No model file $name"), ContentType.Application.Json, HttpStatusCode.NotFound)
                        } else {
                            call.respondBytes(modelFile(name), ContentType.Application.OctetStream)
                        }
                    }
                }
            }
            server.start(wait = false)
            return BackendStandIn(server, log)
        }

        /**
         * A text file of exactly [MODEL_FILE_SIZE] bytes: line 1 [MODEL_FILE_MAGIC], then
         * `model=<file name>`, `id=<model id>`, `display_name=<name>`, then `#` padding lines.
         */
        fun modelFile(name: String): ByteArray {
            val id = MODEL_FILES[name] ?: name
            val head = buildString {
                append(MODEL_FILE_MAGIC).append('\n')
                append("model=").append(name).append('\n')
                append("id=").append(id).append('\n')
                append("display_name=").append(SelderixModels.LOCAL_MODEL_DISPLAY_NAMES[id] ?: id).append('\n')
                append("# Stand-in for an on-device model file; not a real LiteRT-LM model.\n")
            }.toByteArray()
            val out = ByteArray(MODEL_FILE_SIZE) { '#'.code.toByte() }
            head.copyInto(out)
            for (i in head.size + 63 until MODEL_FILE_SIZE step 64) out[i] = '\n'.code.toByte()
            out[MODEL_FILE_SIZE - 1] = '\n'.code.toByte()
            return out
        }

        // ── Chat completions ────────────────────────────────────────────────────────────────

        private suspend fun ApplicationCall.chat(provider: String, log: MutableList<String>) {
            val req = parse(receiveText())
            val model = req?.str("model").orEmpty()
            log += "${request.local.uri} $model"
            val messages = req?.get("messages")?.takeIf { it.isJsonArray }?.asJsonArray
            if (model.isBlank() || messages == null || messages.size() == 0) {
                return respondError(400, "invalid_request_error", "model and messages are required")
            }
            val msgs = messages.map { it.asJsonObject.str("role") to it.asJsonObject.str("content") }
            val lastUser = msgs.lastOrNull { it.first == "user" }?.second.orEmpty()
            refusal(lastUser, model)?.let { code ->
                val (type, text) = when (code) {
                    429 -> "rate_limit_exceeded" to "Rate limit reached for model `$model`"
                    402 -> "insufficient_credits" to "Insufficient credits for model `$model`"
                    else -> "server_error" to "Model `$model` is unavailable"
                }
                return respondError(code, type, text)
            }
            val content = chatReply(provider, model, msgs)
            val body = JsonObject().apply {
                addProperty("id", "standin-${Integer.toHexString(content.hashCode())}")
                addProperty("object", "chat.completion")
                addProperty("model", model)
                addProperty("provider", provider)
                add("choices", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("index", 0)
                        add("message", JsonObject().apply {
                            addProperty("role", "assistant")
                            addProperty("content", content)
                        })
                        addProperty("finish_reason", "stop")
                    })
                })
            }
            respondText(gson.toJson(body), ContentType.Application.Json)
        }

        /** The HTTP code the markers in [text] ask for on [model], or null. */
        fun refusal(text: String, model: String): Int? = MARKER.findAll(text).firstOrNull { m ->
            val models = m.groupValues[2].split(',').map { it.trim() }.filter { it.isNotEmpty() }
            models.isEmpty() || model in models
        }?.groupValues?.get(1)?.toInt()

        /**
         * `<Name> replies to "<last user message>" [model=<model> provider=<groq|openrouter>
         * history=<n>]`, Name from the system prompt's "You are <Name>. Stay in character" (else
         * a line "You are <Name>."), markers left out of the quote, n the messages
         * between the system prompt and the last one. Qwen models put a `<think>` block first,
         * as reasoning models do.
         */
        fun chatReply(provider: String, model: String, msgs: List<Pair<String, String>>): String {
            val system = msgs.filter { it.first == "system" }.joinToString("\n") { it.second }
            val name = (Regex("""You are (.+?)\. Stay in character""").find(system)
                ?: Regex("""(?m)^You are (?!playing )(.+?)\.(\s|$)""").find(system))?.groupValues?.get(1) ?: "Assistant"
            val said = msgs.lastOrNull { it.first == "user" }?.second.orEmpty().replace(Regex("""\s*""" + MARKER.pattern), "").trim()
            val history = msgs.count { it.first != "system" } - 1
            val reply = "$name replies to \"$said\" [model=$model provider=$provider history=$history]"
            return if (model.startsWith("qwen/")) "<think>Answering as $name.</think>\n$reply" else reply
        }

        // ── Translation, moderation, summary ────────────────────────────────────────────────

        /** Every field of `texts` for every target: "[<target>] <text>"; blank stays blank. */
        private fun translate(req: JsonObject): JsonObject? {
            val texts = req.get("texts")?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
            val targets = (req.get("targetLocales") ?: req.get("targetLangs"))
                ?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: return null
            return JsonObject().apply {
                add("translations", JsonObject().apply {
                    targets.forEach { target ->
                        add(target, JsonObject().apply {
                            texts.entrySet().forEach { (key, v) ->
                                val text = if (v.isJsonNull) "" else v.asString
                                addProperty(key, if (text.isBlank()) text else "[$target] $text")
                            }
                        })
                    }
                })
            }
        }

        /** Unsafe when a field holds one of [EXPLICIT_WORDS] as a word; reason names both. */
        private fun moderate(req: JsonObject): JsonObject {
            val hit = req.entrySet().firstNotNullOfOrNull { (field, v) ->
                val text = if (v.isJsonPrimitive) v.asString.lowercase() else ""
                EXPLICIT_WORDS.firstOrNull { Regex("""\b$it\b""").containsMatchIn(text) }?.let { field to it }
            }
            return JsonObject().apply {
                addProperty("safe", hit == null)
                if (hit != null) addProperty("reason", "explicit content: \"${hit.second}\" in ${hit.first}")
            }
        }

        /**
         * "<Character> and <User> talked. <Speaker>: <first 5 words>; ..." (user turns under the
         * user name, others under the character name); "" for no messages.
         */
        private fun summarize(req: JsonObject): JsonObject {
            val character = req.str("characterName").ifBlank { "The character" }
            val user = req.str("userName").ifBlank { "the user" }
            val msgs = req.get("messages")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
            val lines = msgs.map { it.asJsonObject }.map { m ->
                val who = if (m.str("role") == "user") user else character
                who + ": " + m.str("content").split(Regex("\\s+")).filter { it.isNotEmpty() }.take(5).joinToString(" ")
            }
            val summary = if (lines.isEmpty()) "" else "$character and $user talked. " + lines.joinToString("; ")
            return JsonObject().apply { addProperty("summary", summary) }
        }

        // ── Helpers ─────────────────────────────────────────────────────────────────────────

        private suspend fun ApplicationCall.answer(compute: (JsonObject) -> JsonObject?) {
            val out = parse(receiveText())?.let(compute)
                ?: return respondError(400, "invalid_request_error", "malformed request")
            respondText(gson.toJson(out), ContentType.Application.Json)
        }

        private fun parse(text: String): JsonObject? =
            runCatching { JsonParser.parseString(text) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject

        private fun JsonObject.str(key: String): String =
            get(key)?.takeIf(JsonElement::isJsonPrimitive)?.asString.orEmpty()

        private fun errorBody(code: Int, type: String, message: String): String = gson.toJson(JsonObject().apply {
            add("error", JsonObject().apply {
                addProperty("message", message)
                addProperty("type", type)
                addProperty("code", code)
            })
        })

        private suspend fun ApplicationCall.respondError(code: Int, type: String, message: String) =
            respondText(errorBody(code, type, message), ContentType.Application.Json, HttpStatusCode.fromValue(code))
    }
}
