// Stand-in for the Supabase service: the PostgREST part (/rest/v1/<table>) of SupabaseStandIn. Tables are made on
// first use and hold JSON objects; select/insert/upsert/update/delete take PostgREST's filters, order, limit,
// offset, Prefer and Accept headers as the supabase-kt client sends them.
package app.selderix.stubs.supabase

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.httpMethod
import io.ktor.server.request.receiveText
import io.ktor.server.response.header
import io.ktor.server.response.respond
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** A PostgREST error answer ({code, message, details, hint}, as supabase-kt's PostgrestRestException reads it). */
internal class RestError(val status: Int, val code: String, message: String, val details: String? = null) : Exception(message)

internal class StandInRest(private val host: SupabaseStandIn, primaryKeys: Map<String, List<String>>) {

    /**
     * A table exists as soon as it is read or written, and an unknown table reads as empty.
     * PostgREST instead answers a table missing from its schema with an error.
     */
    private val tables = HashMap<String, MutableList<JsonObject>>()
    private val keys = ConcurrentHashMap(primaryKeys)
    private val reserved = setOf("select", "order", "limit", "offset", "on_conflict", "columns", "apikey")
    private val ops = setOf("eq", "neq", "gt", "gte", "lt", "lte", "like", "ilike", "is", "in", "cs", "cd", "ov")

    private class Event(val table: String, val type: String, val record: JsonObject?, val old: JsonObject?)

    fun primaryKey(table: String, columns: List<String>) { keys[table] = columns }
    private fun keyOf(table: String) = keys[table] ?: listOf("id")
    fun rows(table: String): List<JsonObject> = synchronized(this) { tables[table]?.toList() ?: emptyList() }

    suspend fun insertDirect(table: String, row: JsonObject): JsonObject {
        val r = withDefaults(row)
        synchronized(this) { tables.getOrPut(table) { mutableListOf() } += r }
        host.realtime.publish(table, "INSERT", r, null)
        return r
    }

    /**
     * Every table gets a random UUID string id and a created_at when they are absent. In Postgres
     * such defaults come only from the column definitions of each table.
     */
    private fun withDefaults(row: JsonObject) = JsonObject(buildMap {
        if (row["id"] == null) put("id", JsonPrimitive(UUID.randomUUID().toString()))
        if (row["created_at"] == null) put("created_at", JsonPrimitive(host.now()))
        putAll(row)
    })

    /** Whether [row] passes a realtime filter `col=op.value`. */
    fun matches(row: JsonObject, spec: String) =
        runCatching { filter(spec.substringBefore('='), spec.substringAfter('='))(row) }.getOrDefault(false)

    suspend fun handle(call: ApplicationCall): Unit = with(host) {
        if (!apiKeyOk(call)) return
        val token = bearer(call)
        val uid = uidOf(token)
        if (token != null && uid == null) {
            val expired = claims(token) != null
            return call.json(401, buildJsonObject {
                put("code", if (expired) "PGRST303" else "PGRST301")
                put("message", if (expired) "JWT expired" else "JWSError JWSInvalidSignature")
                put("details", JsonNull); put("hint", JsonNull)
            })
        }
        val table = call.parameters["table"]!!
        val q = call.request.queryParameters
        val prefer = call.request.headers.getAll("Prefer").orEmpty().flatMap { it.split(',') }.map { it.trim() }
        val single = call.request.headers[HttpHeaders.Accept]?.contains("vnd.pgrst.object") == true
        try {
            val where = conditions(q)
            val events = mutableListOf<Event>()
            val method = call.request.httpMethod
            val result: List<JsonObject>
            var total: Int? = null
            var offset = 0
            when (method) {
                HttpMethod.Get, HttpMethod.Head -> {
                    val all = synchronized(this@StandInRest) { tables[table]?.toList() ?: emptyList() }
                        .filter { r -> where(r) && allowed(table, "select", uid, r) }
                        .let { rows -> order(q["order"])?.let { rows.sortedWith(it) } ?: rows }
                    // Only the limit and offset query parameters set the page. A Range request
                    // header, which PostgREST also honours, is not read here.
                    offset = q["offset"]?.toIntOrNull() ?: 0
                    val limit = q["limit"]?.toIntOrNull()
                    result = all.drop(offset).let { if (limit != null) it.take(limit) else it }
                    total = all.size
                }
                HttpMethod.Post -> result = insert(table, body(call), q, prefer, uid, events)
                HttpMethod.Patch -> result = change(table, where, body(call) as? JsonObject
                    ?: throw RestError(400, "PGRST102", "Empty or invalid json"), uid, events)
                HttpMethod.Delete -> result = change(table, where, null, uid, events)
                else -> throw RestError(405, "PGRST117", "Unsupported HTTP method: ${method.value}")
            }
            for (e in events) realtime.publish(e.table, e.type, e.record, e.old)
            // Any count= preference gives the exact number of matching rows. With PostgREST,
            // count=planned and count=estimated may report an estimate instead.
            val counted = prefer.any { it.startsWith("count=") }
            val range = if (result.isEmpty()) "*" else "$offset-${offset + result.size - 1}"
            call.response.header(HttpHeaders.ContentRange, "$range/${if (counted) (total ?: result.size) else "*"}")
            val isRead = method == HttpMethod.Get || method == HttpMethod.Head
            val status = if (method == HttpMethod.Post) 201 else if (isRead || "return=representation" in prefer) 200 else 204
            if (method == HttpMethod.Head || (!isRead && "return=representation" !in prefer)) return call.respond(HttpStatusCode.fromValue(status))
            val out = result.map { project(it, q["select"]) }
            if (single) {
                if (out.size != 1) throw RestError(406, "PGRST116", "JSON object requested, multiple (or no) rows returned",
                    "The result contains ${out.size} rows")
                return call.json(status, out[0])
            }
            call.json(status, JsonArray(out))
        } catch (e: RestError) {
            call.json(e.status, buildJsonObject {
                put("code", e.code); put("message", e.message); put("details", e.details); put("hint", JsonNull)
            })
        }
    }

    private suspend fun body(call: ApplicationCall): JsonElement =
        runCatching { Json.parseToJsonElement(call.receiveText()) }.getOrNull() ?: throw RestError(400, "PGRST102", "Empty or invalid json")

    private fun same(a: JsonElement?, b: JsonElement?) =
        if (a is JsonPrimitive && b is JsonPrimitive && a !is JsonNull && b !is JsonNull) a.content == b.content else a == b

    /** POST: insert, or upsert with `Prefer: resolution=merge-duplicates|ignore-duplicates` on `on_conflict`/the key. */
    private fun insert(table: String, body: JsonElement, q: Parameters, prefer: List<String>, uid: String?, events: MutableList<Event>): List<JsonObject> {
        val objs = when (body) {
            is JsonArray -> body.map { it as? JsonObject ?: throw RestError(400, "PGRST102", "All object keys must match") }
            is JsonObject -> listOf(body)
            else -> throw RestError(400, "PGRST102", "Empty or invalid json")
        }
        val columns = q["columns"]?.split(',')?.map { it.trim().removeSurrounding("\"") }?.toSet()
        val merge = "resolution=merge-duplicates" in prefer
        val ignore = "resolution=ignore-duplicates" in prefer
        val key = q["on_conflict"]?.split(',')?.map { it.trim() } ?: keyOf(table)
        val out = mutableListOf<JsonObject>()
        synchronized(this) {
            val list = tables[table]?.toMutableList() ?: mutableListOf()
            for (o0 in objs) {
                val o = if (columns != null) JsonObject(o0.filterKeys { it in columns }) else o0
                val idx = if (key.all { o[it] != null && o[it] !is JsonNull }) list.indexOfFirst { r -> key.all { same(r[it], o[it]) } } else -1
                if (idx >= 0) {
                    if (ignore) continue
                    if (!merge) throw RestError(409, "23505", "duplicate key value violates unique constraint \"${table}_pkey\"",
                        "Key (${key.joinToString(", ")})=(${key.joinToString(", ") { (o[it] as JsonPrimitive).content }}) already exists.")
                    val old = list[idx]
                    val new = JsonObject(old + o)
                    if (!host.allowed(table, "update", uid, old) || !host.allowed(table, "update", uid, new)) throw denied(table)
                    list[idx] = new
                    out += new; events += Event(table, "UPDATE", new, old)
                } else {
                    val row = withDefaults(o)
                    if (!host.allowed(table, "insert", uid, row)) throw denied(table)
                    list += row
                    out += row; events += Event(table, "INSERT", row, null)
                }
            }
            tables[table] = list // all rows or none, as in the one transaction PostgREST runs
        }
        return out
    }

    private fun denied(table: String) = RestError(403, "42501", "new row violates row-level security policy for table \"$table\"")

    /** PATCH (with [patch]) or DELETE (null) on the rows [where] picks that the policy lets the caller change. */
    private fun change(table: String, where: (JsonObject) -> Boolean, patch: JsonObject?, uid: String?, events: MutableList<Event>): List<JsonObject> {
        val action = if (patch == null) "delete" else "update"
        val out = mutableListOf<JsonObject>()
        synchronized(this) {
            val list = tables[table]?.toMutableList() ?: return out
            val it = list.listIterator()
            while (it.hasNext()) {
                val old = it.next()
                if (!where(old) || !host.allowed(table, action, uid, old)) continue
                if (patch == null) {
                    it.remove(); out += old; events += Event(table, "DELETE", null, old)
                } else {
                    val new = JsonObject(old + patch)
                    if (!host.allowed(table, action, uid, new)) throw denied(table)
                    it.set(new); out += new; events += Event(table, "UPDATE", new, old)
                }
            }
            tables[table] = list
        }
        return out
    }

    // ---- filters -------------------------------------------------------------------------------------------

    /** All filters of the query (`col=op.value`, `or=(...)`, `and=(...)`, `not.` forms) as one predicate. */
    private fun conditions(q: Parameters): (JsonObject) -> Boolean {
        val preds = q.entries().filter { it.key !in reserved }.flatMap { (k, vs) ->
            vs.map { v -> if (k.removePrefix("not.") in setOf("or", "and")) group(k, v) else filter(k, v) }
        }
        return { r -> preds.all { it(r) } }
    }

    private fun group(op: String, body: String): (JsonObject) -> Boolean {
        val neg = op.startsWith("not.")
        val isOr = op.removePrefix("not.") == "or"
        val text = body.trim()
        if (!text.startsWith("(") || !text.endsWith(")")) throw RestError(400, "PGRST100", "failed to parse logic tree ($body)")
        val parts = splitTop(text.substring(1, text.length - 1)).map { item ->
            val m = Regex("^((?:not\\.)?(?:and|or))(\\(.*\\))$").find(item)
            if (m != null) group(m.groupValues[1], m.groupValues[2])
            else if ('.' !in item) throw RestError(400, "PGRST100", "failed to parse logic tree ($body)")
            else filter(item.substringBefore('.'), item.substringAfter('.'))
        }
        return { r -> (if (isOr) parts.any { it(r) } else parts.all { it(r) }) != neg }
    }

    private fun filter(col: String, expr: String): (JsonObject) -> Boolean {
        val neg = expr.startsWith("not.")
        val e = expr.removePrefix("not.")
        val op = e.substringBefore('.')
        // Only these operators are accepted. PostgREST also has others, such as fts, match,
        // imatch, sl, sr and adj, which fail here with PGRST100.
        if (op !in ops) throw RestError(400, "PGRST100", "failed to parse filter ($expr)")
        val v = e.substringAfter('.', "")
        return { r ->
            val cell = cell(r, col)
            if (cell == null && op != "is") false else test(cell, op, v) != neg
        }
    }

    /** One PostgREST operator on a cell (SQL NULL compares false, as in Postgres). */
    private fun test(cell: JsonElement?, op: String, v: String): Boolean = when (op) {
        "is" -> when (v.lowercase()) {
            "null", "unknown" -> cell == null
            "true" -> (cell as? JsonPrimitive)?.booleanOrNull == true
            "false" -> (cell as? JsonPrimitive)?.booleanOrNull == false
            else -> throw RestError(400, "PGRST100", "failed to parse filter (is.$v)")
        }
        "eq" -> equal(cell!!, v)
        "neq" -> !equal(cell!!, v)
        "gt" -> compare(cell!!, JsonPrimitive(v)) > 0
        "gte" -> compare(cell!!, JsonPrimitive(v)) >= 0
        "lt" -> compare(cell!!, JsonPrimitive(v)) < 0
        "lte" -> compare(cell!!, JsonPrimitive(v)) <= 0
        "in" -> list(v.trim().removePrefix("(").removeSuffix(")")).any { equal(cell!!, it) }
        "like", "ilike" -> cell is JsonPrimitive && Regex(v.map { c ->
            when (c) { '%', '*' -> ".*"; '_' -> "."; else -> Regex.escape(c.toString()) }
        }.joinToString(""), if (op == "ilike") setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL) else setOf(RegexOption.DOT_MATCHES_ALL))
            .matches(cell.content)
        else -> { // cs, cd, ov on arrays (Postgres `{a,b}` or JSON) and cs/cd on JSON objects
            val json = runCatching { Json.parseToJsonElement(v) }.getOrNull()
            if (json is JsonObject && cell is JsonObject) {
                // Object containment compares only the top-level keys, and nested values must be
                // equal as a whole. Postgres jsonb @> checks containment recursively, so a partial
                // nested object that matches there fails here.
                if (op == "cs") json.all { (k, x) -> same(cell[k], x) } else cell.all { (k, x) -> same(json[k], x) }
            } else {
                val want = (json as? JsonArray)?.map { (it as? JsonPrimitive)?.content ?: it.toString() }
                    ?: list(v.trim().removePrefix("{").removeSuffix("}"))
                val have = (cell as? JsonArray)?.map { (it as? JsonPrimitive)?.content ?: it.toString() } ?: emptyList()
                when (op) { "cs" -> have.containsAll(want); "cd" -> want.containsAll(have); else -> have.any { it in want } }
            }
        }
    }

    private fun equal(cell: JsonElement, v: String) =
        if (cell is JsonPrimitive) compare(cell, JsonPrimitive(v)) == 0 else runCatching { Json.parseToJsonElement(v) }.getOrNull() == cell

    /** Items of a comma list, double quotes kept together and taken off. */
    private fun list(s: String) = splitTop(s).map { it.trim().removeSurrounding("\"") }

    /** Splits at commas outside parentheses, braces and double quotes. */
    private fun splitTop(s: String): List<String> {
        val out = mutableListOf<String>()
        var depth = 0
        var quoted = false
        val cur = StringBuilder()
        for (c in s) {
            when {
                c == '"' -> quoted = !quoted
                quoted -> {}
                c == '(' || c == '{' -> depth++
                c == ')' || c == '}' -> depth--
                c == ',' && depth == 0 -> { out += cur.toString(); cur.clear(); continue }
            }
            cur.append(c)
        }
        if (cur.isNotEmpty() || out.isNotEmpty()) out += cur.toString()
        return out
    }

    /** The value of a column, following `->`/`->>` JSON paths; SQL NULL (missing or null) is Kotlin null. */
    private fun cell(row: JsonObject, col: String): JsonElement? {
        val parts = col.split("->")
        var e: JsonElement? = row[parts[0].trim()]
        for (p in parts.drop(1)) {
            val k = p.removePrefix(">").trim().removeSurrounding("'")
            e = when (e) {
                is JsonObject -> e[k]
                is JsonArray -> k.toIntOrNull()?.let { e.getOrNull(it) }
                else -> null
            }
        }
        if (parts.size > 1 && parts.last().startsWith(">") && (e is JsonObject || e is JsonArray)) e = JsonPrimitive(e.toString())
        return e?.takeIf { it !is JsonNull }
    }

    private fun instant(s: String): Instant? {
        if (s.length < 10 || s[4] != '-' || s[7] != '-') return null
        val t = s.replace(' ', 'T')
        return runCatching { OffsetDateTime.parse(t).toInstant() }.getOrNull()
            ?: runCatching { LocalDateTime.parse(t).toInstant(ZoneOffset.UTC) }.getOrNull()
            ?: runCatching { LocalDate.parse(t).atStartOfDay().toInstant(ZoneOffset.UTC) }.getOrNull()
    }

    /** Numbers as numbers, timestamps as instants, else text order. */
    private fun compare(a: JsonElement, b: JsonElement): Int {
        // Order is chosen from the JSON values, not from a column type. Two JSON strings such as
        // "10" and "9" compare as text (or as instants if both parse), whereas Postgres compares
        // by the column's declared type.
        if (a !is JsonPrimitive || b !is JsonPrimitive) return a.toString().compareTo(b.toString())
        val x = a.content
        val y = b.content
        if (!a.isString || !b.isString) {
            val dx = x.toDoubleOrNull()
            val dy = y.toDoubleOrNull()
            if (dx != null && dy != null) return dx.compareTo(dy)
        }
        val ix = instant(x)
        val iy = instant(y)
        if (ix != null && iy != null) return ix.compareTo(iy)
        return x.compareTo(y)
    }

    /** `order=col.asc|desc[.nullsfirst|.nullslast],...` (Postgres default: nulls last ascending, first descending). */
    private fun order(spec: String?): Comparator<JsonObject>? = spec?.let { splitTop(it) }?.filter { it.isNotBlank() }?.map { term ->
        val parts = term.trim().split('.')
        val desc = "desc" in parts.drop(1)
        val nullsFirst = if ("nullsfirst" in parts) true else if ("nullslast" in parts) false else desc
        Comparator<JsonObject> { a, b ->
            val x = cell(a, parts[0])
            val y = cell(b, parts[0])
            when {
                x == null && y == null -> 0
                x == null -> if (nullsFirst) -1 else 1
                y == null -> if (nullsFirst) 1 else -1
                else -> compare(x, y).let { if (desc) -it else it }
            }
        }
    }?.reduceOrNull { a, b -> a.thenComparing(b) }

    /**
     * `select=*` or `col,alias:col,col::cast,json->>key`. Embedded resources (`other(...)`) are left out; a named
     * column the row lacks is left out too (not sent as null), so DTO defaults apply.
     */
    private fun project(row: JsonObject, select: String?): JsonObject {
        val items = splitTop(select ?: "*").map { it.trim() }.filter { it.isNotEmpty() && '(' !in it }
        if (items == listOf("*")) return row
        return JsonObject(buildMap {
            for (item in items) {
                if (item == "*") { putAll(row); continue }
                val plain = item.substringBefore("::")
                val alias = if (':' in plain) plain.substringBefore(':') else null
                val col = plain.substringAfter(':')
                val value = cell(row, col) ?: row[col.trim()] ?: continue
                put(alias ?: col.split("->").last().removePrefix(">").trim(), value)
            }
        })
    }
}
