/*
 * Drives a multi-character chat screen: it loads a group chat and its characters, streams the
 * stored messages into state flows, and asks the LLM repository for one character's reply per user
 * message. All messages of the group are stored with the group chat id as their character id, and
 * each assistant message carries a "**Name:** " prefix that regenerate and the history builder
 * later read to tell which character spoke. The typing-character flow doubles as a busy flag:
 * sending and regenerating are refused while it is non-null, and each reply request clears it when
 * done. The speaker is chosen by an @mention, or else by a round-robin counter that advances after
 * each successful reply. One-off notices, both errors and success messages, go out through one
 * shared flow, and branching reports the new chat id through another.
 */
package app.selderix.android.ui.screens

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.R
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.ChatMessageRepository
import app.selderix.android.data.repository.GroupChatRepository
import app.selderix.android.data.repository.LlmRepository
import app.selderix.android.data.repository.RateLimitException
import app.selderix.android.data.repository.RemoteCharacterCache
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.GroupChat
import app.selderix.android.domain.usecase.SelderixMemoryBuilder
import app.selderix.android.util.SelderixAnalytics
import app.selderix.android.util.SelderixCrashlytics
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONArray

@HiltViewModel
class GroupChatViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val groupChatRepository: GroupChatRepository,
    private val characterRepository: CharacterRepository,
    private val chatMessageRepository: ChatMessageRepository,
    private val llmRepository: LlmRepository,
    private val userPrefs: UserPreferencesRepository,
    private val memoryBuilder: SelderixMemoryBuilder,
    private val remoteCharacterCache: RemoteCharacterCache,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    /**
     * Required navigation argument; checkNotNull throws IllegalStateException when the screen is
     * opened without it, so the view model cannot exist without a chat id.
     */
    private val groupChatId: String = checkNotNull(savedStateHandle.get<String>("groupChatId"))

    private val _groupChat = MutableStateFlow<GroupChat?>(null)
    val groupChat: StateFlow<GroupChat?> = _groupChat.asStateFlow()

    private val _characters = MutableStateFlow<List<Character>>(emptyList())
    val characters: StateFlow<List<Character>> = _characters.asStateFlow()

    private val _messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val messages: StateFlow<List<ChatMessage>> = _messages.asStateFlow()

    private val _typingCharacter = MutableStateFlow<Character?>(null)
    val typingCharacter: StateFlow<Character?> = _typingCharacter.asStateFlow()

    /**
     * With no replay, a notice emitted while nothing collects is dropped; the one-slot buffer lets
     * tryEmit succeed without suspending when a collector is briefly behind. Success notices such
     * as publish and report confirmations travel here too.
     */
    private val _errorMessage = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val errorMessage: SharedFlow<String> = _errorMessage.asSharedFlow()

    private val _editingMessage = MutableStateFlow<ChatMessage?>(null)
    val editingMessage: StateFlow<ChatMessage?> = _editingMessage.asStateFlow()

    private val _branchEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val branchEvent: SharedFlow<String> = _branchEvent.asSharedFlow()

    /**
     * Counts successful replies only; the speaker for an unmentioned message is this value modulo
     * the character count, e.g. 4 with three characters picks index 1.
     */
    private var roundRobinIndex = 0

    init {
        viewModelScope.launch {
            // An unknown id leaves every flow at its initial value, so characters stay empty and
            // sendMessage refuses all input.
            val group = groupChatRepository.getGroupChatById(groupChatId) ?: return@launch
            _groupChat.value = group

            val ids = parseCharacterIds(group.characterIds)
            // Each id is looked up locally first, then in the remote cache; ids found in neither
            // are dropped, so the list can be shorter than the stored ids.
            val loaded = ids.mapNotNull { id ->
                characterRepository.getCharacterById(id) ?: remoteCharacterCache.getById(id)
            }
            _characters.value = loaded

            SelderixAnalytics.logGroupChatStarted(loaded.size)

            // collect never returns while the scope lives, so this coroutine keeps mirroring the
            // stored messages for the screen's lifetime.
            chatMessageRepository.getMessagesForCharacter(groupChatId).collect { msgs ->
                _messages.value = msgs
                // Runs on every emission, so whenever the stored list is observed empty, for
                // example after clearChat or newConversation, the greetings are written again.
                if (msgs.isEmpty() && loaded.isNotEmpty()) {
                    insertGreetings(loaded)
                }
            }
        }
    }

    private suspend fun insertGreetings(chars: List<Character>) {
        for (char in chars) {
            // Characters without a greeting are skipped, so a group where none has one stays
            // empty.
            if (char.greeting.isBlank()) continue
            val greeting = memoryBuilder.applyReplacements(char.greeting, char)
            chatMessageRepository.insertMessage(
                ChatMessage(
                    characterId = groupChatId,
                    role = "assistant",
                    content = "**${char.name}:** $greeting"
                )
            )
        }
    }

    fun sendMessage(text: String) {
        val chars = _characters.value
        // The typing check makes a send while a reply or regenerate is pending a silent no-op, and
        // the text is not kept.
        if (text.isBlank() || chars.isEmpty() || _typingCharacter.value != null) return

        val editing = _editingMessage.value
        // An edit replaces the stored user message and asks for no new reply; reusing the old
        // timestamp keeps the edited message in its place in the ordering.
        if (editing != null) {
            viewModelScope.launch {
                chatMessageRepository.deleteMessage(editing.id)
                chatMessageRepository.insertMessage(
                    ChatMessage(
                        characterId = groupChatId,
                        role = "user",
                        content = text.trim(),
                        timestamp = editing.timestamp
                    )
                )
                _editingMessage.value = null
            }
            return
        }

        viewModelScope.launch {
            // Set before the insert suspends, so a second send is refused by the guard above.
            val respondingChar = pickRespondingCharacter(text.trim(), chars)
            _typingCharacter.value = respondingChar

            // Save user message
            chatMessageRepository.insertMessage(
                ChatMessage(characterId = groupChatId, role = "user", content = text.trim())
            )

            val history = buildHistoryForChar(respondingChar, _messages.value)
            // True only when the speaker was chosen by mention: round-robin is used only when no
            // name is mentioned, so the chosen character then is never in the text.
            val hasMention = text.trim().lowercase().contains("@${respondingChar.name.lowercase()}")

            val result = llmRepository.sendMessage(
                character = respondingChar,
                history = history,
                userMessage = text.trim()
            )

            result
                .onSuccess { response ->
                    chatMessageRepository.insertMessage(
                        ChatMessage(
                            characterId = groupChatId,
                            role = "assistant",
                            content = "**${respondingChar.name}:** $response"
                        )
                    )
                    // Advances after mention-picked replies too; with two characters, index 0 and
                    // "@B hi" answered, the next unmentioned message goes to chars[1].
                    roundRobinIndex++
                    SelderixAnalytics.logGroupChatMessageSent(
                        groupChatId,
                        respondingChar.name,
                        hasMention
                    )
                }
                .onFailure { e ->
                    val msg = when (e) {
                        is RateLimitException -> e.message ?: appContext.getString(R.string.error_rate_limit)
                        else -> appContext.getString(R.string.error_connection)
                    }
                    // A rate-limit error shows its own message when it has one; every other
                    // failure shows the generic connection text.
                    _errorMessage.tryEmit(msg)
                    SelderixCrashlytics.recordNonFatal("group_chat_error", e)
                }

            // Reached after both success and failure, which reopens sending and regenerating.
            _typingCharacter.value = null
        }
    }

    /**
     * Also read by regenerate, so the same busy flag governs both actions.
     */
    fun canRegen(): Boolean = _typingCharacter.value == null

    fun regenerate() {
        // Refused while a reply is pending.
        if (!canRegen()) return
        val msgs = _messages.value
        // Narrator messages are never regenerated; greetings count as assistant messages, so a
        // greeting can be replaced.
        val lastAi = msgs.lastOrNull { it.role == "assistant" && !it.isNarrator } ?: return
        val chars = _characters.value
        if (chars.isEmpty()) return

        val parsed = parseAiMessagePrefix(lastAi.content)
        // Falls back to the current round-robin speaker when the message has no prefix or no
        // loaded character has that name.
        val respondingChar = chars.find { it.name == parsed.first } ?: chars[roundRobinIndex % chars.size]

        // Set before launching so a second tap or a send is refused while the limit check and
        // request run; the limit branch and the end of the coroutine both clear it.
        _typingCharacter.value = respondingChar
        viewModelScope.launch {
            val today = todayDateString()
            // The daily cap of 10 is per group chat and per local date. A refused regenerate keeps
            // the old reply. The count is taken before the request, so failed attempts still
            // count.
            if (userPrefs.getRegenCount(groupChatId, today).first() >= 10) {
                _errorMessage.tryEmit(appContext.getString(R.string.regen_limit_reached))
                _typingCharacter.value = null
                return@launch
            }

            userPrefs.incrementRegenCount(groupChatId, today)

            // The old reply is deleted only once a new one has come; it is left out of the
            // history here.
            val remaining = _messages.value.filter { it.id != lastAi.id }
            val history = buildHistoryForChar(respondingChar, remaining)
            // If no user message remains, for example only greetings exist, the literal "..." is
            // sent as the user turn.
            val lastUserMsg = remaining.lastOrNull { it.role == "user" }?.content ?: "..."

            llmRepository.sendMessage(respondingChar, history, lastUserMsg)
                .onSuccess { response ->
                    chatMessageRepository.deleteMessage(lastAi.id)
                    chatMessageRepository.insertMessage(
                        ChatMessage(
                            characterId = groupChatId,
                            role = "assistant",
                            content = "**${respondingChar.name}:** $response"
                        )
                    )
                }
                .onFailure { e ->
                    val msg = when (e) {
                        is RateLimitException -> e.message ?: appContext.getString(R.string.error_rate_limit)
                        else -> appContext.getString(R.string.error_connection)
                    }
                    _errorMessage.tryEmit(msg)
                    SelderixCrashlytics.recordNonFatal("group_chat_error", e)
                }

            _typingCharacter.value = null
        }
    }

    fun startEditingMessage(message: ChatMessage) { _editingMessage.value = message }
    fun cancelEditing() { _editingMessage.value = null }
    fun backtrack(message: ChatMessage) {
        viewModelScope.launch {
            // The DAO deletes from this timestamp on, so the message itself is removed along with
            // everything after it.
            chatMessageRepository.deleteMessagesAfter(groupChatId, message.timestamp)
        }
    }

    fun deleteMessage(message: ChatMessage) {
        viewModelScope.launch { chatMessageRepository.deleteMessage(message.id) }
    }

    fun branch(message: ChatMessage) {
        // No branch is made before the group chat has loaded.
        val group = _groupChat.value ?: return
        viewModelScope.launch {
            val newChatId = UUID.randomUUID().toString()
            // Both time fields get the same current time, read by two separate calls.
            val newChat = GroupChat(
                newChatId,
                "${group.title} (Branch)",
                group.characterIds,
                System.currentTimeMillis(),
                System.currentTimeMillis()
            )
            groupChatRepository.insertGroupChat(newChat)

            val allMessages = chatMessageRepository.getMessagesForCharacterOnce(groupChatId)
            // Keeps the branch point itself and every message at or before its timestamp; messages
            // sharing that timestamp are copied too.
            val upToBranch = allMessages.filter { it.timestamp <= message.timestamp }
            for (msg in upToBranch) {
                chatMessageRepository.insertMessage(
                    msg.copy(id = UUID.randomUUID().toString(), characterId = newChatId)
                )
            }
            // emit suspends until the buffer has room, unlike tryEmit, so the id is not dropped
            // for lack of buffer space.
            _branchEvent.emit(newChatId)
        }
    }

    fun reportMessage(message: ChatMessage) {
        viewModelScope.launch {
            runCatching {
                // Appends to a file in the app's private files directory; runCatching swallows any
                // write failure, and the confirmation below is emitted either way.
                val logFile = File(appContext.filesDir, "reports.log")
                val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                logFile.appendText("[$timestamp] groupChatId=$groupChatId\n${message.content}\n---\n")
            }
            _errorMessage.tryEmit(appContext.getString(R.string.chat_reported))
        }
    }

    fun publishGroupChat() {
        val group = _groupChat.value ?: return
        viewModelScope.launch {
            runCatching { groupChatRepository.publishGroupChat(group) }
                .onSuccess { updated ->
                    _groupChat.value = updated
                    _errorMessage.tryEmit(appContext.getString(R.string.publish_success))
                }
                .onFailure { error ->
                    _errorMessage.tryEmit(appContext.getString(R.string.error_publish_failed))
                    SelderixCrashlytics.recordNonFatal("group_chat_error", error)
                }
        }
    }

    fun unpublishGroupChat() {
        val group = _groupChat.value ?: return
        viewModelScope.launch {
            runCatching { groupChatRepository.unpublishGroupChat(group) }
                .onSuccess { updated ->
                    _groupChat.value = updated
                    _errorMessage.tryEmit(appContext.getString(R.string.unpublish_success))
                }
                .onFailure { error ->
                    _errorMessage.tryEmit(appContext.getString(R.string.error_publish_failed))
                    SelderixCrashlytics.recordNonFatal("group_chat_error", error)
                }
        }
    }

    fun clearChat() {
        // Emptying the stored list makes the collector in init insert the greetings again.
        viewModelScope.launch { chatMessageRepository.deleteMessagesForCharacter(groupChatId) }
    }

    fun newConversation() {
        // Does the same delete as clearChat.
        viewModelScope.launch { chatMessageRepository.deleteMessagesForCharacter(groupChatId) }
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private fun pickRespondingCharacter(userText: String, chars: List<Character>): Character {
        // Case is ignored on both sides: the text is lowered here and each name below.
        val lower = userText.lowercase()
        // The longest name whose "@name" appears anywhere in the text wins, ignoring case. For
        // "@Anna hi", "Anna" is picked over a character "Ann", although "@anna" contains "@ann".
        return chars.filter { lower.contains("@${it.name.lowercase()}") }.maxByOrNull { it.name.length }
            ?: chars[roundRobinIndex % chars.size]
    }

    /**
     * Build LLM history for a specific character:
     * - Own messages: strip "**Name:** " prefix → role "assistant"
     * - Other characters' messages: keep prefix as-is → role "user" (contextual speaker name)
     * - Narrator messages: excluded
     */
    private fun buildHistoryForChar(char: Character, allMessages: List<ChatMessage>): List<ChatMessage> {
        // The history is built from one character's point of view. For "Mira", "**Mira:** hello"
        // becomes an assistant turn "hello", while "**Bo:** hey" stays as written and becomes a
        // user turn, so the model sees other speakers as labelled input.
        val prefix = "**${char.name}:**"
        return allMessages
            .filter { !it.isNarrator }
            .map { msg ->
                when {
                    // The prefix has no trailing space; trimStart removes the space and any other
                    // leading whitespace that follows it.
                    msg.role == "assistant" && msg.content.startsWith(prefix) ->
                        msg.copy(
                            role = "assistant",
                            content = msg.content.removePrefix(prefix).trimStart()
                        )
                    msg.role == "assistant" ->
                        // Other character's message — keep speaker label, present as user turn
                        msg.copy(role = "user")
                    else -> msg
                }
            }
    }

    /** Returns Pair(characterName, contentWithoutPrefix). */
    private fun parseAiMessagePrefix(content: String): Pair<String?, String> {
        // The lazy group stops at the first ":**", so "**A:** **B:** x" gives name "A" and body
        // "**B:** x"; whitespace after the label is removed with it.
        val regex = Regex("""^\*\*(.+?):\*\*\s*""")
        val match = regex.find(content)
        return if (match != null) {
            val name = match.groupValues[1]
            val body = content.removeRange(match.range)
            Pair(name, body)
        } else {
            // A message without the label yields a null name, which regenerate treats as no match.
            Pair(null, content)
        }
    }

    /**
     * The ids are stored as a JSON array of strings; malformed JSON gives an empty list, and the
     * group then loads with no characters.
     */
    private fun parseCharacterIds(json: String): List<String> = runCatching {
        val arr = JSONArray(json)
        (0 until arr.length()).map { arr.getString(it) }
    }.getOrDefault(emptyList())

    /**
     * Uses the device's default time zone, so the regenerate cap resets at local midnight.
     */
    private fun todayDateString(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
}
