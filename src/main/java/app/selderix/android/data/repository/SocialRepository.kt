/*
 * Runs every social feature as PostgREST queries through one Supabase client, with the signed-in
 * id taken from userPrefs. Reads go through read(), which logs and swaps in a default; writes go
 * through write(), which returns a failed Result instead of throwing. Counts are head-only
 * requests that return no rows. Rows whose domain models lack serial names are decoded and encoded
 * with rowJson's snake_case mapping. After a successful main write, notify() looks up the content
 * owner and inserts an activity row, or for reminders notifySelf() upserts a fixed-id row. The
 * unread notification count is cached in a StateFlow that two methods keep current.
 */
package app.selderix.android.data.repository

import android.util.Log

import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.data.remote.dto.CommentInsert
import app.selderix.android.data.remote.dto.CommentLikeInsert
import app.selderix.android.data.remote.dto.DmConversationInsert
import app.selderix.android.data.remote.dto.DmConversationUpdate
import app.selderix.android.data.remote.dto.LikeInsert
import app.selderix.android.data.remote.dto.ProfileRow
import app.selderix.android.data.remote.dto.ReportInsert
import app.selderix.android.data.remote.dto.SupabaseCharacterLike
import app.selderix.android.data.remote.dto.SupabaseLeaderboardEntry
import app.selderix.android.domain.model.ActivityNotification
import app.selderix.android.domain.model.CharacterComment
import app.selderix.android.domain.model.DirectMessage
import app.selderix.android.domain.model.DmConversation
import app.selderix.android.domain.model.Follow
import app.selderix.android.domain.model.LeaderboardEntry
import app.selderix.android.domain.model.NotificationType

import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Count
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.query.filter.FilterOperator
import io.github.jan.supabase.postgrest.query.filter.PostgrestFilterBuilder
import io.github.jan.supabase.postgrest.result.PostgrestResult

import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private const val TAG = "SocialRepository"

// Remote tables, with the snake_case columns the DTOs in data.remote.dto and the domain models fix.
private const val LIKES = "character_likes"          // user_id, character_id, created_at
private const val COMMENTS = "character_comments"    // id, user_id, character_id, content, parent_comment_id, created_at
private const val COMMENT_LIKES = "comment_likes"    // user_id, comment_id, created_at
private const val REPORTS = "reports"                // id, reporter_id, character_id, reason, created_at
private const val FOLLOWS = "follows"                // follower_id, following_id, created_at
private const val CONVERSATIONS = "dm_conversations" // id, participant_ids (jsonb [a, b]), last_message, last_message_at, created_at
private const val MESSAGES = "dm_messages"           // id, conversation_id, sender_id, body, is_read, created_at
private const val NOTIFICATIONS = "notifications"    // id, user_id, type, actor_id, resource_id, body, is_read, created_at
private const val CHAT_SCORES = "chat_scores"        // user_id, score
private const val TOP_CHARACTERS = "leaderboard_characters" // view: rank, user_id, character_id, character_name, score
private const val TOP_CREATORS = "leaderboard_creators"     // view: rank, user_id, display_name, score
private const val PROFILES = "profiles"
private const val CHARACTERS = "characters"
/**
 * Caps the leaderboard and notification lists at 50 rows each.
 */
private const val LIST_LIMIT = 50L

/** The two participants as participant_a/participant_b, and last_message_at as updated_at, as DmConversation names them. */
private val CONVERSATION_COLUMNS = Columns.raw(
    "id,participant_a:participant_ids->>0,participant_b:participant_ids->>1,last_message,updated_at:last_message_at"
)

/** The views send a rank; chat_scores has none, so the list position stands in. */
private fun SupabaseLeaderboardEntry.toDomain(position: Int) = LeaderboardEntry(
    rank = rank.takeIf { it > 0 } ?: position, userId = userId, displayName = displayName.orEmpty(),
    characterId = characterId.orEmpty(), characterName = characterName.orEmpty(), score = score,
)

/**
 * Likes, comments, reports, follows, direct messages, leaderboards and activity notifications,
 * all on Supabase for the signed-in user (userPrefs.userId). Reads give an empty result on any
 * failure; writes return a Result. Acting on another user's content writes a notification row for
 * that user.
 */
@Singleton
class SocialRepository @Inject constructor(
    private val userPrefs: UserPreferencesRepository
) {
    // Read once when the singleton is built; every query in this class goes through this client's
    // postgrest plugin.
    private val supabase = SupabaseClientProvider.client

    /** The domain models are camelCase without serial names; the rows are snake_case. */
    @OptIn(ExperimentalSerializationApi::class)
    private val rowJson = Json {
        // SnakeCase maps a property like characterId to character_id both when decoding through
        // rows() and when encoding with encodeToJsonElement. ignoreUnknownKeys lets select-all
        // rows with extra columns decode. coerceInputValues lets a JSON null for a non-nullable
        // property with a default take that default.
        namingStrategy = JsonNamingStrategy.SnakeCase; ignoreUnknownKeys = true; coerceInputValues = true
    }

    // Starts at 0 and stays there until getUnreadNotificationCount first runs.
    private val _unreadNotificationCount = MutableStateFlow(0)
    /** Set by getUnreadNotificationCount and markAllNotificationsRead. */
    val unreadNotificationCount: StateFlow<Int> = _unreadNotificationCount.asStateFlow()

    // Does no sign-in check, so reads built on it simply filter on whatever id is stored.
    private suspend fun me(): String = userPrefs.userId.first()
    // error() throws IllegalStateException("not_signed_in"); inside write() that becomes a failed
    // Result, and inside read() the default value.
    private suspend fun signedIn(): String = me().ifEmpty { error("not_signed_in") }
    // Decodes the raw response text with rowJson rather than the client's own serializer, so the
    // snake_case mapping applies; decodeList calls elsewhere use the client's serializer.
    private inline fun <reified T> PostgrestResult.rows(): List<T> = rowJson.decodeFromString(data)

    // Any throwable is logged at warn level with the operation name and replaced by default, so an
    // empty result may also mean a failed request.
    private suspend fun <T> read(what: String, default: T, block: suspend () -> T): T =
        runCatching { block() }.onFailure { Log.w(TAG, "$what failed: ${it.message}") }.getOrDefault(default)

    // The block's first exception stops it and is returned as Result.failure; later steps, such as
    // the notification, are skipped.
    private suspend fun write(what: String, block: suspend () -> Unit): Result<Unit> =
        runCatching { block() }.onFailure { Log.w(TAG, "$what failed: ${it.message}") }

    // head = true with Count.EXACT asks only for the exact row count, with no body; a missing
    // count reads as 0. There is no catch here, so callers wrap it in read().
    private suspend fun count(table: String, filters: PostgrestFilterBuilder.() -> Unit): Int =
        supabase.postgrest.from(table).select { head = true; count(Count.EXACT); filter(filters) }
            .countOrNull()?.toInt() ?: 0

    /** The user_id of row [id] in [table] (a character's creator, a comment's author). */
    private suspend fun ownerOf(table: String, id: String): String? = runCatching {
        // Selects just user_id; an unknown id, a null or non-string value, or any error all give
        // null, and notify() then writes nothing.
        supabase.postgrest.from(table).select(Columns.list("user_id")) { filter { eq("id", id) } }
            .decodeList<JsonObject>().firstOrNull()?.get("user_id")?.jsonPrimitive?.contentOrNull
    }.getOrNull()

    /** Writes an activity row for [recipientId]; none for oneself, and a failure never fails the action. */
    private suspend fun notify(recipientId: String?, type: NotificationType, resourceId: String) {
        val uid = me()
        // Example: liking your own character makes recipientId equal uid, so no row is written.
        if (recipientId.isNullOrEmpty() || recipientId == uid) return
        // An insert failure is only logged, so the like, comment, follow or message that triggered
        // it still succeeds.
        runCatching {
            supabase.postgrest.from(NOTIFICATIONS).insert(rowJson.encodeToJsonElement(
                ActivityNotification(UUID.randomUUID().toString(), recipientId, type.name, uid, resourceId)
            ))
        }.onFailure { Log.w(TAG, "notify $type failed: ${it.message}") }
    }

    /** A SYSTEM row for the user; the same [key] rewrites one row and marks it unread again. */
    private suspend fun notifySelf(key: String, characterId: String, body: String) {
        // Unlike notify(), this fails the calling write() when signed out or when the upsert
        // throws.
        val uid = signedIn()
        supabase.postgrest.from(NOTIFICATIONS).upsert(buildJsonObject {
            // nameUUIDFromBytes gives the same name-based UUID for the same text, so
            // "milestone-100:u1:c1" always addresses one row, while a different key or character
            // gives another.
            put("id", UUID.nameUUIDFromBytes("$key:$uid:$characterId".toByteArray()).toString())
            put("user_id", uid); put("type", NotificationType.SYSTEM.name); put("resource_id", characterId)
            // Every upsert resets is_read to false and created_at to now, which moves the existing
            // reminder back to the top as unread.
            put("body", body); put("is_read", false); put("created_at", Clock.System.now().toString())
        })
    }

    // "cs" is JSON containment: ["u1","u2"] matches any row whose participant_ids holds both ids,
    // in either order, and ["u1"] matches every conversation of u1.
    private fun PostgrestFilterBuilder.hasParticipants(vararg ids: String) =
        filter("participant_ids", FilterOperator.CS, JsonArray(ids.map { JsonPrimitive(it) }).toString())

    // ── Likes, comments, reports ───────────────────────────────────────────

    suspend fun getLikeCount(characterId: String): Int = read("getLikeCount", 0) {
        count(LIKES) { eq("character_id", characterId) }
    }

    /** Characters without likes are absent from the map. */
    suspend fun getLikeCountsForCharacters(characterIds: List<String>): Map<String, Int> =
        read("getLikeCountsForCharacters", emptyMap()) {
            // Fetches one row per like and counts them on the client; for likes on a, a and b the
            // map is {a=2, b=1}.
            supabase.postgrest.from(LIKES).select { filter { isIn("character_id", characterIds) } }
                .decodeList<SupabaseCharacterLike>().groupingBy { it.characterId }.eachCount()
        }

    suspend fun isLiked(characterId: String): Boolean = read("isLiked", false) {
        val uid = me()
        // Uses the stored id without a sign-in check; a head count above zero means this user has
        // liked the character.
        count(LIKES) { eq("user_id", uid); eq("character_id", characterId) } > 0
    }

    suspend fun likeCharacter(characterId: String): Result<Unit> = write("likeCharacter") {
        // The notification follows the insert, so a failed insert notifies nobody.
        supabase.postgrest.from(LIKES).insert(LikeInsert(signedIn(), characterId))
        notify(ownerOf(CHARACTERS, characterId), NotificationType.CHARACTER_LIKED, characterId)
    }

    suspend fun unlikeCharacter(characterId: String): Result<Unit> = write("unlikeCharacter") {
        val uid = signedIn()
        // Filtering on both columns removes only this user's like.
        supabase.postgrest.from(LIKES).delete { filter { eq("user_id", uid); eq("character_id", characterId) } }
    }

    /** Newest first, replies included, each with its like count; the names are left to the caller. */
    suspend fun getComments(characterId: String): List<CharacterComment> = read("getComments", emptyList()) {
        // The alias body:content renames the content column to the name CharacterComment decodes.
        val comments = supabase.postgrest.from(COMMENTS)
            .select(Columns.raw("id,user_id,character_id,body:content,created_at")) {
                filter { eq("character_id", characterId) }
                order("created_at", Order.DESCENDING)
            }.rows<CharacterComment>()
        // Returning early avoids a second query with an empty id list.
        if (comments.isEmpty()) return@read comments
        // One query fetches the likes for every listed comment; comments missing from the grouped
        // map get 0.
        val likes = supabase.postgrest.from(COMMENT_LIKES).select { filter { isIn("comment_id", comments.map { it.id }) } }
            .decodeList<CommentLikeInsert>().groupingBy { it.commentId }.eachCount()
        comments.map { it.copy(likeCount = likes[it.id] ?: 0) }
    }

    /** With [parentCommentId] the comment is a reply, and the parent's author is notified instead of the creator. */
    suspend fun postComment(characterId: String, content: String, parentCommentId: String? = null): Result<Unit> =
        write("postComment") {
            // signedIn() is evaluated while the insert's arguments are built, so a signed-out call
            // fails before anything is sent.
            supabase.postgrest.from(COMMENTS)
                .insert(CommentInsert(UUID.randomUUID().toString(), signedIn(), characterId, content, parentCommentId))
            // Both notification kinds carry the character id as the resource, not the comment id.
            if (parentCommentId != null) notify(ownerOf(COMMENTS, parentCommentId), NotificationType.COMMENT_REPLIED, characterId)
            else notify(ownerOf(CHARACTERS, characterId), NotificationType.CHARACTER_COMMENTED, characterId)
        }

    suspend fun deleteComment(commentId: String): Result<Unit> = write("deleteComment") {
        val uid = signedIn()
        // The user_id filter means someone else's comment matches no row and is left in place.
        supabase.postgrest.from(COMMENTS).delete { filter { eq("id", commentId); eq("user_id", uid) } }
    }

    suspend fun likeComment(commentId: String): Result<Unit> = write("likeComment") {
        supabase.postgrest.from(COMMENT_LIKES).insert(CommentLikeInsert(signedIn(), commentId))
        // Here the resource id is the comment id, unlike the comment and reply notifications.
        notify(ownerOf(COMMENTS, commentId), NotificationType.COMMENT_LIKED, commentId)
    }

    suspend fun reportCharacter(characterId: String, reason: String): Result<Unit> = write("reportCharacter") {
        // Reports send no notification to anyone.
        supabase.postgrest.from(REPORTS).insert(ReportInsert(UUID.randomUUID().toString(), signedIn(), characterId, reason))
    }

    // ── Follows ────────────────────────────────────────────────────────────

    suspend fun followUser(userId: String): Result<Unit> = write("followUser") {
        val uid = signedIn()
        // Encoded with rowJson so the model's property names go out in snake_case.
        supabase.postgrest.from(FOLLOWS).insert(rowJson.encodeToJsonElement(Follow(uid, userId)))
        // For a new follower the resource id is the follower's own id.
        notify(userId, NotificationType.NEW_FOLLOWER, uid)
    }

    suspend fun unfollowUser(userId: String): Result<Unit> = write("unfollowUser") {
        val uid = signedIn()
        supabase.postgrest.from(FOLLOWS).delete { filter { eq("follower_id", uid); eq("following_id", userId) } }
    }

    suspend fun getFollowerCount(userId: String): Int = read("getFollowerCount", 0) {
        // Followers are rows whose following_id is this user; following counts below use
        // follower_id instead.
        count(FOLLOWS) { eq("following_id", userId) }
    }

    suspend fun getFollowingCount(userId: String): Int = read("getFollowingCount", 0) {
        count(FOLLOWS) { eq("follower_id", userId) }
    }

    suspend fun isFollowing(userId: String): Boolean = read("isFollowing", false) {
        val uid = me()
        count(FOLLOWS) { eq("follower_id", uid); eq("following_id", userId) } > 0
    }

    // ── Direct messages ────────────────────────────────────────────────────

    /** The user's conversations, latest message first, each with its count of unread messages from the other. */
    suspend fun getConversations(): List<DmConversation> = read("getConversations", emptyList()) {
        val uid = me()
        val conversations = supabase.postgrest.from(CONVERSATIONS).select(CONVERSATION_COLUMNS) {
            // Containment on the user's id alone returns every conversation the user takes part
            // in.
            filter { hasParticipants(uid) }
            order("last_message_at", Order.DESCENDING)
        }.rows<DmConversation>()
        if (conversations.isEmpty()) return@read conversations
        val unread = supabase.postgrest.from(MESSAGES).select(Columns.list("id", "conversation_id", "sender_id", "body")) {
            filter {
                // Excludes the user's own messages; "is not true" also counts rows whose is_read
                // is null as unread.
                isIn("conversation_id", conversations.map { it.id }); neq("sender_id", uid)
                filterNot("is_read", FilterOperator.IS, true)
            }
        }.rows<DirectMessage>().groupingBy { it.conversationId }.eachCount()
        // Conversations with no unread rows are absent from the grouped map and get 0.
        conversations.map { it.copy(unreadCount = unread[it.id] ?: 0) }
    }

    suspend fun getConversationById(conversationId: String): DmConversation? = read("getConversationById", null) {
        // Null when no row matches or the request fails.
        supabase.postgrest.from(CONVERSATIONS).select(CONVERSATION_COLUMNS) { filter { eq("id", conversationId) } }
            .rows<DmConversation>().firstOrNull()
    }

    /** The id of the conversation with [otherUserId], made if there is none; "" on failure. */
    suspend fun getOrCreateConversation(otherUserId: String): String = read("getOrCreateConversation", "") {
        val uid = signedIn()
        // Reuses the first conversation that holds both ids; only when there is none is a random
        // id created and inserted.
        supabase.postgrest.from(CONVERSATIONS).select(CONVERSATION_COLUMNS) { filter { hasParticipants(uid, otherUserId) } }
            .rows<DmConversation>().firstOrNull()?.id
            ?: UUID.randomUUID().toString().also {
                // If this insert throws, read() returns "" rather than the new id, so callers
                // never get an id whose row wasn't written.
                supabase.postgrest.from(CONVERSATIONS).insert(DmConversationInsert(it, listOf(uid, otherUserId)))
            }
    }

    /** Oldest first. */
    suspend fun getMessages(conversationId: String): List<DirectMessage> = read("getMessages", emptyList()) {
        supabase.postgrest.from(MESSAGES).select {
            filter { eq("conversation_id", conversationId) }
            // Ascending by created_at, so the newest message comes last.
            order("created_at", Order.ASCENDING)
        }.rows()
    }

    /** Marks the other participant's messages read. */
    suspend fun markConversationRead(conversationId: String): Result<Unit> = write("markConversationRead") {
        val uid = signedIn()
        // Only messages from the other side are marked; the user's own messages keep their is_read
        // value.
        supabase.postgrest.from(MESSAGES).update({ set("is_read", true) }) {
            filter { eq("conversation_id", conversationId); neq("sender_id", uid) }
        }
    }

    /** [id] lets the sender's own list show the message under the id its realtime echo carries. */
    suspend fun sendDm(conversationId: String, body: String, id: String = UUID.randomUUID().toString()): Result<Unit> = write("sendDm") {
        val uid = signedIn()
        // The caller's id goes in unchanged, so the inserted row has the id the caller already
        // holds.
        supabase.postgrest.from(MESSAGES)
            .insert(rowJson.encodeToJsonElement(DirectMessage(id, conversationId, uid, body)))
        // Sets the conversation's preview and timestamp to this message and now (an ISO-8601
        // instant), which moves it to the top in getConversations.
        supabase.postgrest.from(CONVERSATIONS).update(DmConversationUpdate(body, Clock.System.now().toString())) {
            filter { eq("id", conversationId) }
        }
        // The recipient is whichever participant isn't the sender. getConversationById swallows
        // errors, so a failed lookup skips the notification but still leaves the send successful.
        getConversationById(conversationId)?.let { c ->
            notify(if (c.participantA == uid) c.participantB else c.participantA, NotificationType.NEW_DM, conversationId)
        }
    }

    // ── Leaderboards ───────────────────────────────────────────────────────

    suspend fun getTopCharacters(): List<LeaderboardEntry> = leaderboard(TOP_CHARACTERS)
    suspend fun getTopCreators(): List<LeaderboardEntry> = leaderboard(TOP_CREATORS)
    // chat_scores has no rank column, so these entries get their list position.
    suspend fun getTopChatters(): List<LeaderboardEntry> = leaderboard(CHAT_SCORES)

    private suspend fun leaderboard(table: String): List<LeaderboardEntry> = read("leaderboard $table", emptyList()) {
        // Highest scores first, at most 50; a row without a positive rank gets i + 1, so the third
        // row would be rank 3.
        supabase.postgrest.from(table).select { order("score", Order.DESCENDING); limit(LIST_LIMIT) }
            .decodeList<SupabaseLeaderboardEntry>().mapIndexed { i, e -> e.toDomain(i + 1) }
    }

    suspend fun incrementChatScore(): Result<Unit> = write("incrementChatScore") {
        val uid = signedIn()
        // No existing row counts as 0, so a user's first call writes score 1.
        val score = supabase.postgrest.from(CHAT_SCORES).select { filter { eq("user_id", uid) } }
            .decodeList<SupabaseLeaderboardEntry>().firstOrNull()?.score ?: 0
        // onConflict on user_id makes this replace the user's single row instead of adding a new
        // one.
        supabase.postgrest.from(CHAT_SCORES).upsert(buildJsonObject { put("user_id", uid); put("score", score + 1) }) {
            onConflict = "user_id"
        }
    }

    // ── Notifications and names ────────────────────────────────────────────

    /** Newest first. */
    suspend fun getNotifications(): List<ActivityNotification> = read("getNotifications", emptyList()) {
        val uid = me()
        supabase.postgrest.from(NOTIFICATIONS).select {
            filter { eq("user_id", uid) }
            // Only the user's own rows, newest first, at most 50.
            order("created_at", Order.DESCENDING); limit(LIST_LIMIT)
        }.rows()
    }

    // The also runs on read()'s result, so a failed count also sets the flow to 0.
    suspend fun getUnreadNotificationCount(): Int = read("getUnreadNotificationCount", 0) {
        val uid = me()
        // "is not true" counts both false and null is_read as unread.
        count(NOTIFICATIONS) { eq("user_id", uid); filterNot("is_read", FilterOperator.IS, true) }
    }.also { _unreadNotificationCount.value = it }

    suspend fun markAllNotificationsRead(): Result<Unit> = write("markAllNotificationsRead") {
        val uid = signedIn()
        supabase.postgrest.from(NOTIFICATIONS).update({ set("is_read", true) }) { filter { eq("user_id", uid) } }
        // Reached only after the update succeeds; on failure the cached count keeps its old value.
        _unreadNotificationCount.value = 0
    }

    /** After a character's reply in a chat: one reminder per character, brought back to unread each time. */
    suspend fun sendMessageFollowUp(characterId: String): Result<Unit> = write("sendMessageFollowUp") {
        // The fixed key gives one reminder row per user and character, rewritten and made unread
        // on each call.
        notifySelf("follow-up", characterId, "You have a new reply waiting.")
    }

    suspend fun sendMessageMilestone(characterId: String, characterName: String, count: Int): Result<Unit> =
        write("sendMessageMilestone") {
            // The count is part of the key, so each milestone gets its own row, and repeating the
            // same count rewrites that row.
            notifySelf("milestone-$count", characterId, "$count messages with $characterName!")
        }

    /** Profile username, else display name; ids without either are absent. */
    suspend fun getUsernames(ids: List<String>): Map<String, String> = read("getUsernames", emptyMap()) {
        // An empty list returns without a request.
        if (ids.isEmpty()) return@read emptyMap()
        // distinct() removes repeated ids before the query; a profile with a null username falls
        // back to its display name, and one with neither is dropped.
        supabase.postgrest.from(PROFILES).select { filter { isIn("id", ids.distinct()) } }
            .decodeList<ProfileRow>().mapNotNull { p -> (p.username ?: p.displayName)?.let { p.id to it } }.toMap()
    }
}
