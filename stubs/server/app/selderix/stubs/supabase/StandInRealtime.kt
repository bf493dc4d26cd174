// Stand-in for the Supabase service: the Realtime part (/realtime/v1/websocket) of SupabaseStandIn. It speaks the
// Phoenix JSON protocol (vsn 1.0.0) as supabase-kt's realtime client does: phx_join with postgres_changes, heartbeat,
// access_token, phx_leave; rows written through the REST part are pushed as postgres_changes events.
package app.selderix.stubs.supabase

import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

internal class StandInRealtime(private val host: SupabaseStandIn) {

    private class Change(val id: Long, val schema: String, val table: String?, val filter: String?, val event: String)
    private class Joined(val topic: String, val changes: List<Change>)
    private class Conn(val ws: DefaultWebSocketServerSession) {
        val channels = ConcurrentHashMap<String, Joined>()
        @Volatile var uid: String? = null
    }

    private val conns = ConcurrentHashMap.newKeySet<Conn>()
    private val nextId = AtomicLong(1)

    private fun message(topic: String, event: String, payload: JsonObject, ref: JsonElement?) = buildJsonObject {
        put("topic", topic); put("event", event); put("payload", payload); put("ref", ref ?: JsonNull)
    }.toString()

    private suspend fun Conn.send(text: String) {
        runCatching { ws.outgoing.send(Frame.Text(text)) }
    }

    private suspend fun Conn.reply(topic: String, ref: JsonElement?, response: JsonObject = JsonObject(emptyMap())) =
        send(message(topic, "phx_reply", buildJsonObject { put("status", "ok"); put("response", response) }, ref))

    suspend fun serve(ws: DefaultWebSocketServerSession) {
        if (ws.call.request.queryParameters["apikey"] != host.anonKey) {
            ws.close(CloseReason(CloseReason.Codes.VIOLATED_POLICY, "Invalid API key"))
            return
        }
        val conn = Conn(ws)
        conns += conn
        try {
            for (frame in ws.incoming) {
                if (frame !is Frame.Text) continue
                val msg = runCatching { Json.parseToJsonElement(frame.readText()).jsonObject }.getOrNull() ?: continue
                conn.onMessage(msg)
            }
        } finally {
            conns -= conn
        }
    }

    private fun JsonElement?.str() = (this as? JsonPrimitive)?.contentOrNull

    private suspend fun Conn.onMessage(msg: JsonObject) {
        val topic = msg["topic"].str() ?: return
        val event = msg["event"].str() ?: return
        val payload = msg["payload"] as? JsonObject ?: JsonObject(emptyMap())
        val ref = msg["ref"]
        when (event) {
            "heartbeat" -> reply(topic, ref)
            "phx_join" -> {
                val config = payload["config"] as? JsonObject
                payload["access_token"].str()?.let { uid = host.uidOf(it) }
                val changes = (config?.get("postgres_changes") as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.map {
                    Change(nextId.getAndIncrement(), it["schema"].str() ?: "public", it["table"].str(), it["filter"].str(), it["event"].str() ?: "*")
                }
                channels[topic] = Joined(topic, changes)
                reply(topic, ref, buildJsonObject {
                    putJsonArray("postgres_changes") {
                        for (c in changes) addJsonObject {
                            put("id", c.id); put("event", c.event); put("schema", c.schema)
                            c.table?.let { put("table", it) }; c.filter?.let { put("filter", it) }
                        }
                    }
                })
            }
            "phx_leave" -> {
                channels.remove(topic)
                reply(topic, ref)
                send(message(topic, "phx_close", JsonObject(emptyMap()), ref))
            }
            "access_token" -> {
                uid = host.uidOf(payload["access_token"].str())
                reply(topic, ref)
            }
            else -> reply(topic, ref)
        }
    }

    private fun columnType(e: JsonElement?) = when {
        e is JsonObject || e is JsonArray -> "jsonb"
        // Column types are guessed from each JSON value: objects and arrays become jsonb, booleans
        // bool, other numbers numeric, and the rest text. Supabase Realtime instead sends each
        // column's declared Postgres type, such as uuid or timestamptz.
        e is JsonPrimitive && e !is JsonNull && !e.isString -> if (e.booleanOrNull != null) "bool" else "numeric"
        else -> "text"
    }

    /** Pushes a row change to every joined channel whose postgres_changes config matches it. */
    suspend fun publish(table: String, type: String, record: JsonObject?, old: JsonObject?) {
        val row = record ?: old ?: return
        val data = buildJsonObject {
            // Every change goes out under schema "public". Supabase Realtime reports the row's own
            // schema, but here a subscription to any other named schema never matches.
            put("schema", "public"); put("table", table); put("commit_timestamp", host.now())
            put("eventType", type); put("type", type)
            record?.let { put("record", it) }
            old?.let { put("old_record", it) }
            putJsonArray("columns") { row.forEach { (k, v) -> addJsonObject { put("name", k); put("type", columnType(v)) } } }
            put("errors", JsonNull)
        }
        for (c in conns) for (joined in c.channels.values) {
            val ids = joined.changes.filter {
                (it.schema == "public" || it.schema == "*") && (it.table == null || it.table == "*" || it.table == table) &&
                    (it.event == "*" || it.event == type) && (it.filter == null || host.rest.matches(row, it.filter))
            }.map { it.id }
            if (ids.isEmpty() || !host.allowed(table, "select", c.uid, row)) continue
            c.send(message(joined.topic, "postgres_changes", buildJsonObject {
                putJsonArray("ids") { ids.forEach { add(JsonPrimitive(it)) } }
                put("data", data)
            }, null))
        }
    }
}
