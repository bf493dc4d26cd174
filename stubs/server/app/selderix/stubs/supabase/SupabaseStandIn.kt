// Stand-in for the Supabase service (the app's cloud side), which can't be had here: an in-memory server on a
// loopback port speaking the wire forms the supabase-kt 3.1.4 client uses. PostgREST tables under /rest/v1
// (StandInRest.kt), GoTrue auth under /auth/v1 with a stand-in Google sign-in, Storage under /storage/v1, and the
// Realtime Phoenix websocket under /realtime/v1 (StandInRealtime.kt). Nothing is kept after stop().
package app.selderix.stubs.supabase

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.contentType
import io.ktor.server.request.httpMethod
import io.ktor.server.request.receive
import io.ktor.server.request.receiveText
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * What a request wants to do with a row, handed to [SupabaseStandIn.policy] (a row-level-security hook).
 * [uid] is `auth.uid()`: the signed-in user of the request's bearer token, or null for the anon key.
 */
data class Access(val table: String, val action: String, val uid: String?, val row: JsonObject)

class SupabaseStandIn private constructor(primaryKeys: Map<String, List<String>>) {

    /** The project's JWT secret: access tokens and [anonKey] are HS256 JWTs signed with it. */
    val jwtSecret = "selderix-stand-in-jwt-secret"
    private val startedAt = Instant.now().epochSecond
    /** The anon API key (a JWT with role `anon`, as a real project's key is). */
    val anonKey: String = jwt(buildJsonObject {
        put("iss", "supabase-stand-in"); put("role", "anon"); put("iat", startedAt); put("exp", startedAt + 315_360_000)
    })
    var port = 0
        private set
    /** Base URL to hand to createSupabaseClient, e.g. `http://127.0.0.1:41234`. */
    lateinit var url: String
        private set

    /** When true, sign-up returns the user without a session and password sign-in fails until [confirmEmail]. */
    @Volatile var requireEmailConfirmation = false
    @Volatile var accessTokenSeconds = 3600L
    /** The account the stand-in Google sign-in signs in as. */
    @Volatile var googleEmail = "google.user@example.com"
    /** Row-level-security hook: false refuses the row (hidden on select, 403 on insert/update/delete). */
    @Volatile var policy: ((Access) -> Boolean)? = null

    internal val rest = StandInRest(this, primaryKeys)
    internal val realtime = StandInRealtime(this)
    private val random = SecureRandom()
    private val authLock = Any()
    private val users = LinkedHashMap<String, User>()
    private val sessions = HashMap<String, String>() // session id -> user id
    private val refreshTokens = HashMap<String, String>() // refresh token -> session id
    private val pkceCodes = HashMap<String, Pair<String, String>>() // code -> (user id, code challenge)
    private val objects = ConcurrentHashMap<String, StoredObject>() // "<bucket>/<path>"
    private lateinit var server: EmbeddedServer<*, *>

    private class User(
        val id: String, val email: String, val password: String?, val provider: String,
        var confirmedAt: String?, val createdAt: String, val metadata: JsonObject,
    ) {
        var lastSignInAt: String? = null
    }

    private class StoredObject(val id: String, val bytes: ByteArray, val contentType: String, val createdAt: String)

    companion object {
        /** Starts the stand-in on 127.0.0.1 ([port] 0 = a free port; the one taken is in [SupabaseStandIn.port]). */
        fun start(
            port: Int = 0,
            requireEmailConfirmation: Boolean = false,
            primaryKeys: Map<String, List<String>> = emptyMap(),
        ): SupabaseStandIn = SupabaseStandIn(primaryKeys).also {
            it.requireEmailConfirmation = requireEmailConfirmation
            it.launch(port)
        }

        /** Runs the stand-in on its own: `[port]`; prints the URL and anon key. */
        @JvmStatic
        fun main(args: Array<String>) {
            val s = start(args.firstOrNull()?.toInt() ?: 0)
            println("Supabase stand-in at ${s.url}\nanon key: ${s.anonKey}")
            Thread.currentThread().join()
        }
    }

    private fun launch(port: Int) {
        server = embeddedServer(CIO, host = "127.0.0.1", port = port) {
            install(WebSockets)
            routing {
                route("/rest/v1/{table}") { handle { rest.handle(call) } }
                route("/auth/v1/{op...}") { handle { auth(call) } }
                route("/storage/v1/object/{segs...}") { handle { storage(call) } }
                webSocket("/realtime/v1/websocket") { realtime.serve(this) }
            }
        }.start(wait = false)
        this.port = runBlocking { server.engine.resolvedConnectors().first().port }
        url = "http://127.0.0.1:${this.port}"
    }

    fun stop() = server.stop(100, 2000)

    // ---- helpers for tests and the start command -------------------------------------------------------------

    /** Sets the primary key of [table] (default `id`): the upsert conflict target and the unique key on insert. */
    fun primaryKey(table: String, vararg columns: String) = rest.primaryKey(table, columns.toList())

    /** A snapshot of the rows of [table]. */
    fun rows(table: String): List<JsonObject> = rest.rows(table)

    /** Inserts a row as a REST insert would (id/created_at defaults, realtime INSERT event); returns it. */
    fun insertRow(table: String, row: JsonObject): JsonObject = runBlocking { rest.insertDirect(table, row) }

    fun confirmEmail(email: String) = synchronized(authLock) {
        users.values.first { it.email == email.lowercase() }.confirmedAt = now()
    }

    fun userId(email: String): String? = synchronized(authLock) { users.values.firstOrNull { it.email == email.lowercase() }?.id }

    fun storedObject(bucket: String, path: String): ByteArray? = objects["$bucket/$path"]?.bytes

    // ---- tokens ----------------------------------------------------------------------------------------------

    internal fun now(): String = Instant.now().toString()

    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun hmac(text: String): ByteArray = Mac.getInstance("HmacSHA256")
        .apply { init(SecretKeySpec(jwtSecret.toByteArray(), "HmacSHA256")) }.doFinal(text.toByteArray())

    internal fun jwt(claims: JsonObject): String {
        val head = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = b64(claims.toString().toByteArray())
        return "$head.$body.${b64(hmac("$head.$body"))}"
    }

    /** The claims of a JWT signed with [jwtSecret] (expired or not), else null. */
    internal fun claims(token: String): JsonObject? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        val sig = runCatching { Base64.getUrlDecoder().decode(parts[2]) }.getOrNull() ?: return null
        if (!MessageDigest.isEqual(sig, hmac("${parts[0]}.${parts[1]}"))) return null
        return runCatching { Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject }.getOrNull()
    }

    private fun expired(claims: JsonObject) = (claims["exp"]?.jsonPrimitive?.longOrNull ?: 0) <= Instant.now().epochSecond

    /** `auth.uid()` of a token: the `sub` of a valid, unexpired user JWT. */
    internal fun uidOf(token: String?): String? =
        token?.let(::claims)?.takeIf { !expired(it) }?.get("sub")?.jsonPrimitive?.contentOrNull

    private fun randomToken(): String = ByteArray(24).also(random::nextBytes).let(::b64)

    // ---- request checks --------------------------------------------------------------------------------------

    internal suspend fun ApplicationCall.json(status: Int, body: JsonElement) =
        respondText(body.toString(), ContentType.Application.Json, HttpStatusCode.fromValue(status))

    /** Checks the `apikey` header (or query parameter) as the Supabase gateway does; answers 401 if it fails. */
    internal suspend fun apiKeyOk(call: ApplicationCall): Boolean {
        val key = call.request.headers["apikey"] ?: call.request.queryParameters["apikey"]
        // Only the anon key passes this check, so a request sent with a service_role key gets 401
        // here, while a real Supabase project accepts its service_role key as well.
        if (key == anonKey) return true
        call.json(401, buildJsonObject {
            if (key == null) {
                put("message", "No API key found in request"); put("hint", "No `apikey` request header or url param was found.")
            } else {
                put("message", "Invalid API key"); put("hint", "Double check your Supabase `anon` or `service_role` API key.")
            }
        })
        return false
    }

    /** The bearer token of a request, or null when there is none or it is the anon key. */
    internal fun bearer(call: ApplicationCall): String? =
        call.request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer ")?.trim()?.takeIf { it != anonKey }

    /** Whether [policy] lets [uid] do [action] on [row]. */
    internal fun allowed(table: String, action: String, uid: String?, row: JsonObject) =
        policy?.invoke(Access(table, action, uid, row)) ?: true

    // ---- auth (GoTrue) ---------------------------------------------------------------------------------------

    private suspend fun authError(call: ApplicationCall, status: Int, code: String, msg: String, extra: JsonObject? = null) =
        call.json(status, buildJsonObject {
            put("code", status); put("error_code", code); put("msg", msg)
            extra?.forEach { (k, v) -> put(k, v) }
        })

    private fun userJson(u: User): JsonObject = buildJsonObject {
        put("id", u.id); put("aud", "authenticated"); put("role", "authenticated")
        put("email", u.email); put("phone", "")
        if (u.confirmedAt != null) {
            put("email_confirmed_at", u.confirmedAt); put("confirmed_at", u.confirmedAt)
        } else put("confirmation_sent_at", u.createdAt)
        u.lastSignInAt?.let { put("last_sign_in_at", it) }
        putJsonObject("app_metadata") { put("provider", u.provider); putJsonArray("providers") { add(u.provider) } }
        put("user_metadata", u.metadata)
        putJsonArray("identities") {
            addJsonObject {
                put("identity_id", UUID.nameUUIDFromBytes((u.id + u.provider).toByteArray()).toString())
                put("id", u.id); put("user_id", u.id); put("provider", u.provider); put("email", u.email)
                putJsonObject("identity_data") {
                    put("sub", u.id); put("email", u.email); put("email_verified", u.confirmedAt != null)
                }
                put("created_at", u.createdAt); put("updated_at", u.createdAt); u.lastSignInAt?.let { put("last_sign_in_at", it) }
            }
        }
        put("created_at", u.createdAt); put("updated_at", u.createdAt); put("is_anonymous", false)
    }

    /** Opens a session (or renews [sessionId]'s tokens) for [u]; call under [authLock]. */
    private fun issueSession(u: User, sessionId: String = UUID.randomUUID().toString()): JsonObject {
        sessions[sessionId] = u.id
        val refresh = randomToken()
        refreshTokens[refresh] = sessionId
        u.lastSignInAt = now()
        val iat = Instant.now().epochSecond
        val exp = iat + accessTokenSeconds
        val access = jwt(buildJsonObject {
            put("iss", "$url/auth/v1"); put("sub", u.id); put("aud", "authenticated"); put("role", "authenticated")
            put("email", u.email); put("session_id", sessionId); put("is_anonymous", false)
            put("iat", iat); put("exp", exp)
        })
        return buildJsonObject {
            put("access_token", access); put("token_type", "bearer"); put("expires_in", accessTokenSeconds)
            put("expires_at", exp); put("refresh_token", refresh); put("user", userJson(u))
        }
    }

    private suspend fun body(call: ApplicationCall): JsonObject? =
        runCatching { Json.parseToJsonElement(call.receiveText().ifBlank { "{}" }).jsonObject }.getOrNull()

    private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

    private suspend fun auth(call: ApplicationCall) {
        val op = call.parameters.getAll("op").orEmpty().joinToString("/")
        val method = call.request.httpMethod
        if (op == "authorize" && method == HttpMethod.Get) return authorize(call)
        if (!apiKeyOk(call)) return
        when {
            method == HttpMethod.Post && op == "signup" -> signUp(call)
            method == HttpMethod.Post && op == "token" -> token(call)
            method == HttpMethod.Get && op == "user" -> withUser(call) { u, _ -> call.json(200, synchronized(authLock) { userJson(u) }) }
            method == HttpMethod.Post && op == "logout" -> withUser(call) { u, sid -> logout(call, u, sid) }
            else -> authError(call, 404, "not_found", "Not Found: $method /auth/v1/$op")
        }
    }

    /** Runs [block] with the user and session of the request's bearer token, or answers as GoTrue does. */
    private suspend fun withUser(call: ApplicationCall, block: suspend (User, String) -> Unit) {
        val token = call.request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer ")?.trim()
            ?: return authError(call, 401, "no_authorization", "This endpoint requires a Bearer token")
        val claims = claims(token) ?: return authError(call, 403, "bad_jwt", "invalid JWT: unable to parse or verify signature")
        if (expired(claims)) return authError(call, 403, "bad_jwt", "invalid JWT: unable to parse or verify signature, token has invalid claims: token is expired")
        val sid = claims.str("session_id") ?: return authError(call, 403, "bad_jwt", "invalid claim: missing sub claim")
        val user = synchronized(authLock) { sessions[sid]?.let { users[it] } }
            ?: return authError(call, 403, "session_not_found", "Session from session_id claim in JWT does not exist")
        block(user, sid)
    }

    private suspend fun signUp(call: ApplicationCall) {
        val b = body(call) ?: return authError(call, 400, "bad_json", "Could not parse request body as JSON")
        val email = b.str("email")?.trim()?.lowercase()
        val password = b.str("password")
        val metadata = b["data"] as? JsonObject ?: JsonObject(emptyMap())
        if (email == null || !Regex("^[^@\\s]+@[^@\\s]+$").matches(email))
            return authError(call, 400, "validation_failed", "Unable to validate email address: invalid format")
        if (password == null || password.length < 6)
            return authError(call, 422, "weak_password", "Password should be at least 6 characters.",
                buildJsonObject { putJsonObject("weak_password") { putJsonArray("reasons") { add("length") } } })
        val result = synchronized(authLock) {
            // A second sign-up with an email already taken is refused with 422 even when email
            // confirmation is required, whereas real GoTrue in that mode answers with a fake user
            // object and does not reveal that the account exists.
            if (users.values.any { it.email == email }) return@synchronized null
            val confirm = !requireEmailConfirmation
            val u = User(UUID.randomUUID().toString(), email, password, "email", if (confirm) now() else null, now(), metadata)
            users[u.id] = u
            if (confirm) issueSession(u) else userJson(u)
        } ?: return authError(call, 422, "user_already_exists", "User already registered")
        call.json(200, result)
    }

    private suspend fun token(call: ApplicationCall) {
        val b = body(call) ?: return authError(call, 400, "bad_json", "Could not parse request body as JSON")
        when (call.request.queryParameters["grant_type"]) {
            "password" -> {
                val email = b.str("email")?.trim()?.lowercase()
                val password = b.str("password")
                val (session, error) = synchronized(authLock) {
                    val u = users.values.firstOrNull { it.email == email && it.password != null && it.password == password }
                    when {
                        u == null -> null to "invalid_credentials"
                        u.confirmedAt == null -> null to "email_not_confirmed"
                        else -> issueSession(u) to null
                    }
                }
                when (error) {
                    null -> call.json(200, session!!)
                    "email_not_confirmed" -> authError(call, 400, error, "Email not confirmed")
                    else -> authError(call, 400, error, "Invalid login credentials")
                }
            }
            "refresh_token" -> {
                val session = synchronized(authLock) {
                    // The refresh token is dropped on its first use, so presenting it again at
                    // once fails with refresh_token_not_found, while real GoTrue allows a short
                    // reuse window for the same refresh token.
                    val sid = refreshTokens.remove(b.str("refresh_token") ?: "")
                    val u = sid?.let { sessions[it] }?.let { users[it] }
                    if (u == null) null else issueSession(u, sid)
                } ?: return authError(call, 400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
                call.json(200, session)
            }
            "pkce" -> {
                val verifier = b.str("code_verifier") ?: ""
                val challenge = b64(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
                val session = synchronized(authLock) {
                    val (uid, expected) = pkceCodes.remove(b.str("auth_code") ?: "") ?: return@synchronized null
                    if (expected != challenge) JsonObject(emptyMap()) else issueSession(users.getValue(uid))
                } ?: return authError(call, 404, "flow_state_not_found", "invalid flow state, no valid flow state found")
                if (session.isEmpty()) return authError(call, 400, "bad_code_verifier", "code challenge does not match previously saved code verifier")
                call.json(200, session)
            }
            else -> authError(call, 400, "unsupported_grant_type", "unsupported_grant_type")
        }
    }

    private suspend fun logout(call: ApplicationCall, u: User, sid: String) {
        synchronized(authLock) {
            val ended = when (call.request.queryParameters["scope"]) {
                "global" -> sessions.filterValues { it == u.id }.keys
                "others" -> sessions.filterValues { it == u.id }.keys - sid
                else -> setOf(sid)
            }.toSet()
            sessions.keys.removeAll(ended)
            refreshTokens.values.removeAll(ended)
        }
        call.respond(HttpStatusCode.NoContent)
    }

    /**
     * The stand-in for the Google sign-in page: it signs in [googleEmail] at once and redirects to `redirect_to`,
     * with the session in the fragment (implicit flow, supabase-kt's default) or with `?code=` when the client sent
     * a PKCE `code_challenge` (exchanged through `POST /token?grant_type=pkce`).
     */
    private suspend fun authorize(call: ApplicationCall) {
        val q = call.request.queryParameters
        if (q["provider"] != "google")
            return authError(call, 400, "validation_failed", "Unsupported provider: Provider ${q["provider"]} is not enabled")
        val redirect = q["redirect_to"]?.takeIf { it.isNotBlank() && it != "null" } ?: url
        val challenge = q["code_challenge"]
        val location = synchronized(authLock) {
            val email = googleEmail.lowercase()
            val u = users.values.firstOrNull { it.email == email } ?: User(
                UUID.randomUUID().toString(), email, null, "google", now(), now(),
                buildJsonObject { put("email", email); put("full_name", "Stand-in Google User"); put("provider_id", email.hashCode().toString()) },
            ).also { users[it.id] = it }
            if (challenge != null) {
                val code = UUID.randomUUID().toString()
                pkceCodes[code] = u.id to challenge
                redirect + (if ('?' in redirect) "&" else "?") + "code=$code"
            } else {
                val s = issueSession(u)
                redirect + "#access_token=${s.str("access_token")}&expires_at=${s.str("expires_at")}" +
                    "&expires_in=${s.str("expires_in")}&provider_token=${randomToken()}" +
                    "&refresh_token=${s.str("refresh_token")}&token_type=bearer&type="
            }
        }
        call.response.header(HttpHeaders.Location, location)
        call.respond(HttpStatusCode.Found)
    }

    // ---- storage ---------------------------------------------------------------------------------------------

    private suspend fun storageError(call: ApplicationCall, statusCode: Int, error: String, message: String) =
        call.json(400, buildJsonObject { put("statusCode", statusCode); put("error", error); put("message", message) })

    private fun objectJson(key: String, o: StoredObject) = buildJsonObject {
        put("name", key.substringAfter('/')); put("bucket_id", key.substringBefore('/')); put("id", o.id)
        put("created_at", o.createdAt); put("updated_at", o.createdAt)
        putJsonObject("metadata") { put("size", o.bytes.size); put("mimetype", o.contentType) }
    }

    private suspend fun storage(call: ApplicationCall) {
        val segs = call.parameters.getAll("segs").orEmpty().filter { it.isNotEmpty() }
        val method = call.request.httpMethod
        val public = segs.firstOrNull() == "public"
        if (!public && !apiKeyOk(call)) return
        val rest = if (segs.firstOrNull() == "public" || segs.firstOrNull() == "authenticated") segs.drop(1) else segs
        val bucket = rest.firstOrNull() ?: return storageError(call, 400, "invalid_bucket", "Bucket name is missing")
        val path = rest.drop(1).joinToString("/")
        // Any bucket name is accepted without being created first, and no policy is applied to
        // stored objects, unlike real Storage, which answers "bucket not found" for an unknown
        // bucket and applies row-level security to storage.objects.
        val key = "$bucket/$path"
        when {
            method == HttpMethod.Get || method == HttpMethod.Head -> {
                val o = objects[key] ?: return storageError(call, 404, "not_found", "Object not found")
                call.respondBytes(o.bytes, ContentType.parse(o.contentType))
            }
            public -> storageError(call, 405, "method_not_allowed", "Method not allowed")
            (method == HttpMethod.Post || method == HttpMethod.Put) && path.isNotEmpty() -> {
                val upsert = call.request.headers["x-upsert"] == "true"
                val type = call.request.contentType().takeIf { it != ContentType.Any }?.toString() ?: "application/octet-stream"
                val bytes = call.receive<ByteArray>()
                val exists = objects.containsKey(key)
                if (exists && !upsert && method == HttpMethod.Post) return storageError(call, 409, "Duplicate", "The resource already exists")
                if (!exists && !upsert && method == HttpMethod.Put) return storageError(call, 404, "not_found", "Object not found")
                val o = StoredObject(UUID.randomUUID().toString(), bytes, type, now())
                objects[key] = o
                call.json(200, buildJsonObject { put("Key", key); put("Id", o.id) })
            }
            method == HttpMethod.Delete && path.isEmpty() -> { // {"prefixes": [paths]}
                val paths = (body(call)?.get("prefixes") as? JsonArray)?.map { it.jsonPrimitive.content } ?: emptyList()
                call.json(200, buildJsonArray { paths.forEach { p -> objects.remove("$bucket/$p")?.let { add(objectJson("$bucket/$p", it)) } } })
            }
            else -> storageError(call, 405, "method_not_allowed", "Method not allowed")
        }
    }
}
