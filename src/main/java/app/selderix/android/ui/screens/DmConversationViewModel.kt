/*
 * Loads one direct-message conversation, keeps it current through a Supabase realtime channel, and
 * sends new messages. Setup happens in order in the init coroutine: read the user id, fetch and
 * mark messages read, look up the other participant's name, and only then subscribe. Every change
 * goes through the single _uiState flow, where the initial list, realtime inserts and optimistic
 * sends are merged by message id. The channel is stored so onCleared can remove it when the
 * ViewModel ends.
 */
package app.selderix.android.ui.screens

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.data.repository.SocialRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.domain.model.DirectMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.channel
import io.github.jan.supabase.realtime.postgresChangeFlow
import io.github.jan.supabase.realtime.realtime
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive

@HiltViewModel
class DmConversationViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val socialRepository: SocialRepository,
    private val userPrefs: UserPreferencesRepository
) : ViewModel() {

    /**
     * Read from the navigation arguments; checkNotNull throws IllegalStateException when the key
     * is absent, so the ViewModel cannot be created without it.
     */
    val conversationId: String = checkNotNull(savedStateHandle.get<String>("conversationId"))

    private val _uiState = MutableStateFlow(DmConversationUiState(conversationId = conversationId))
    val uiState: StateFlow<DmConversationUiState> = _uiState.asStateFlow()

    /**
     * Stays null until subscribeToMessages runs, which happens only after the initial load;
     * onCleared skips cleanup while it is null.
     */
    private var realtimeChannel: RealtimeChannel? = null

    init {
        viewModelScope.launch {
            // first() takes the stored id once; later changes to the preference are not followed.
            val userId = userPrefs.getUserId().first()
            val messages = socialRepository.getMessages(conversationId)
            socialRepository.markConversationRead(conversationId)

            _uiState.update { it.copy(messages = messages, isLoading = false, currentUserId = userId) }

            // Resolve the other participant's username
            val conv = socialRepository.getConversationById(conversationId)
            // Takes whichever participant is not the current user: if participantA equals userId
            // the result is participantB, otherwise participantA.
            val otherId = conv?.let { c ->
                if (c.participantA == userId) c.participantB else c.participantA
            }.orEmpty()

            // With no conversation found, otherId is empty, so otherUserName keeps its initial
            // value.
            if (otherId.isNotBlank()) {
                // The result is a map keyed by user id; a missing entry falls back to "User".
                val names = socialRepository.getUsernames(listOf(otherId))
                _uiState.update { it.copy(otherUserName = names[otherId] ?: "User") }
            }

            // Subscription starts only after the load and name lookup have finished.
            subscribeToMessages()
        }
    }

    private fun subscribeToMessages() {
        val supabase = SupabaseClientProvider.client
        // The topic name includes the conversation id, giving each conversation its own channel.
        val channel = supabase.realtime.channel("dm_messages_$conversationId")
        realtimeChannel = channel
        viewModelScope.launch {
            // The change flow is declared before channel.subscribe() so its filter is part of the
            // join. It filters only by schema and table, so inserts from every conversation
            // arrive.
            val flow = channel.postgresChangeFlow<PostgresAction.Insert>(schema = "public") {
                table = "dm_messages"
            }
            channel.subscribe()
            flow.collect { action ->
                val rec = action.record
                // Empty string values are treated as missing
                fun str(key: String): String = (rec[key] as? JsonPrimitive)
                    ?.takeIf { !it.isString || it.content.isNotEmpty() }
                    ?.content
                    .orEmpty()
                // str yields "" for an absent key or a non-primitive value; numeric primitives
                // keep their text form.
                val id = str("id")
                if (id.isEmpty()) return@collect
                val convId = str("conversation_id")
                // Drops rows that belong to other conversations, which the table-wide filter lets
                // through.
                if (convId != conversationId) return@collect
                val msg = DirectMessage(
                    id = id,
                    conversationId = conversationId,
                    senderId = str("sender_id"),
                    body = str("body"),
                    createdAt = str("created_at")
                )
                // A row whose id is already listed (a redelivered insert, or the echo of one's own
                // sent message) replaces it, so it is not shown twice.
                _uiState.update { s ->
                    if (s.messages.any { m -> m.id == msg.id }) s.copy(messages = s.messages.map { m -> if (m.id == msg.id) msg else m })
                    else s.copy(messages = s.messages + msg)
                }
            }
        }
    }

    fun sendMessage(content: String) {
        // Blank input, or a tap while a send is in flight, does nothing; "  hi " passes and is
        // sent as "hi".
        if (content.isBlank() || _uiState.value.isSending) return
        val senderId = _uiState.value.currentUserId
        viewModelScope.launch {
            _uiState.update { it.copy(isSending = true) }
            val optimistic = DirectMessage(
                id = UUID.randomUUID().toString(),
                conversationId = conversationId,
                senderId = senderId,
                body = content.trim(),
                createdAt = "Sending…"
            )
            // Shown at once, before the send completes, under the id sendDm inserts (and the echo carries).
            _uiState.update { it.copy(messages = it.messages + optimistic) }
            // The optimistic id is passed along, so the realtime echo carries the same id and
            // replaces the "Sending…" placeholder.
            socialRepository.sendDm(conversationId, content.trim(), optimistic.id)
            _uiState.update { it.copy(isSending = false) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is already cancelled here, so the channel is left and removed in a scope of
        // its own; a reopened conversation then joins a new channel. runCatching stops a failing
        // leave from throwing after teardown.
        val channel = realtimeChannel ?: return
        CoroutineScope(Dispatchers.IO).launch { runCatching { SupabaseClientProvider.client.realtime.removeChannel(channel) } }
    }
}
