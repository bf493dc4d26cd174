package app.selderix.android.data.repository

import android.util.Log

import app.selderix.android.data.local.GroupChatDao
import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.data.remote.dto.SupabaseGroupChat
import app.selderix.android.data.remote.dto.SupabaseGroupChatSetPublished
import app.selderix.android.data.remote.dto.SupabaseGroupChatUpsert
import app.selderix.android.domain.model.GroupChat

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

@Singleton
class GroupChatRepository @Inject constructor(
    private val dao: GroupChatDao,
    private val userPrefs: UserPreferencesRepository
) {

    /**
     * The client comes from a shared provider rather than the constructor, so it cannot be swapped
     * through injection.
     */
    private val supabase: SupabaseClient = SupabaseClientProvider.client

    /**
     * The mapped list is rebuilt each time the DAO flow emits.
     */
    fun getAllGroupChats(): Flow<List<GroupChat>> =
        dao.getAllGroupChats().map { entities -> entities.map { it.toDomain() } }

    suspend fun getGroupChatById(id: String): GroupChat? =
        dao.getGroupChatById(id)?.toDomain()

    suspend fun insertGroupChat(groupChat: GroupChat) {
        dao.insertGroupChat(groupChat.toEntity())
    }

    suspend fun updateGroupChat(groupChat: GroupChat) {
        dao.updateGroupChat(groupChat.toEntity())
    }

    suspend fun deleteGroupChat(groupChat: GroupChat) {
        dao.deleteGroupChat(groupChat.toEntity())
    }

    // ------------------------------------------------------------------
    // Publish / unpublish: the local flag changes only after the server
    // call has succeeded.
    // ------------------------------------------------------------------

    suspend fun publishGroupChat(groupChat: GroupChat): GroupChat {
        val authUserId = userPrefs.userId.first()
        val isGuest = userPrefs.isGuest.first()
        // error throws IllegalStateException with this message as a code; callers must catch it,
        // and nothing has been written yet.
        if (isGuest || authUserId.isBlank()) error("not_signed_in")
        // A stored user id can outlive the SDK session, so both are checked.
        if (supabase.auth.currentSessionOrNull() == null) error("session_expired")

        // Malformed character id JSON falls back to an empty array
        val charIdsArray = runCatching { Json.parseToJsonElement(groupChat.characterIds) }
            .getOrElse { Json.parseToJsonElement("[]") }

        // The upsert creates the row on first publish and rewrites title, owner and character ids
        // on later ones; if it throws, the local update below is skipped.
        supabase.postgrest.from("group_chats").upsert(
            SupabaseGroupChatUpsert(
                id = groupChat.id,
                userId = authUserId,
                title = groupChat.title,
                characterIds = charIdsArray,
                isPublished = true
            )
        )

        // isDraft false is the local mark for published; unpublish sets it back to true.
        val updated = groupChat.copy(isDraft = false)
        dao.updateGroupChat(updated.toEntity())
        return updated
    }

    suspend fun unpublishGroupChat(groupChat: GroupChat): GroupChat {
        val authUserId = userPrefs.userId.first()
        val isGuest = userPrefs.isGuest.first()
        if (isGuest || authUserId.isBlank()) error("not_signed_in")
        if (supabase.auth.currentSessionOrNull() == null) error("session_expired")

        // If no server row has this id, the update changes nothing, yet the local chat still
        // becomes a draft.
        supabase.postgrest.from("group_chats").update(SupabaseGroupChatSetPublished(false)) {
            filter { eq("id", groupChat.id) }
        }

        val updated = groupChat.copy(isDraft = true)
        dao.updateGroupChat(updated.toEntity())
        return updated
    }

    // ------------------------------------------------------------------
    // Community group chats
    // ------------------------------------------------------------------

    suspend fun fetchPublishedGroupChats(): List<GroupChat> =
        runCatching {
            // Any network or decode failure is logged and yields an empty list, so callers cannot
            // tell an error from no results.
            supabase.postgrest.from("group_chats").select {
                filter { eq("is_published", true) }
            }.decodeList<SupabaseGroupChat>().map { it.toDomain() }
        }.onFailure { e ->
            Log.w("GroupChatRepository", "fetchPublishedGroupChats failed: ${e.message}")
        }.getOrDefault(emptyList())
}
