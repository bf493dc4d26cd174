/*
 * Runs one character's chat screen. It loads the character from the local repository, falling back
 * to the remote cache, and follows that character's stored messages, persona and, in playtest
 * mode, playtest notes. It also exposes per-character preference flows for wallpaper, model
 * override and memories. User actions write to the message repository rather than to _messages,
 * which nothing here assigns. Send, regenerate and advance each call LlmRepository under the
 * isLoading flag, so a second request is refused while one runs, and any failure becomes text on
 * errorMessage. Analytics, social and memory follow-ups run in their own coroutines so they never
 * hold isLoading.
 */
package app.selderix.android.ui.screens

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.R
import app.selderix.android.data.repository.CharacterMemory
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.ChatMessageRepository
import app.selderix.android.data.repository.LlmRepository
import app.selderix.android.data.repository.MemoryRepository
import app.selderix.android.data.repository.RateLimitException
import app.selderix.android.data.repository.RemoteCharacterCache
import app.selderix.android.data.repository.SocialRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.domain.usecase.SelderixMemoryBuilder
import app.selderix.android.util.SelderixAnalytics
import app.selderix.android.util.SelderixCrashlytics
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val characterRepository: CharacterRepository,
    internal val chatMessageRepository: ChatMessageRepository,
    private val llmRepository: LlmRepository,
    internal val memoryBuilder: SelderixMemoryBuilder,
    internal val memoryRepository: MemoryRepository,
    internal val userPrefs: UserPreferencesRepository,
    private val remoteCharacterCache: RemoteCharacterCache,
    internal val socialRepository: SocialRepository,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException when the navigation arguments lack "characterId",
     * so the view model cannot be built without one; every repository and preference key below is
     * scoped by this id.
     */
    internal val characterId: String = checkNotNull(savedStateHandle.get<String>("characterId"))
    /**
     * A missing "isPlaytest" argument means a normal chat, so notes are neither loaded nor
     * meaningful.
     */
    val isPlaytest: Boolean = savedStateHandle["isPlaytest"] ?: false
    /**
     * Stays null until the init lookup finishes, or for good if neither source knows the id;
     * sendMessage, regenerate, branch and advance all return early while it is null.
     */
    var character by mutableStateOf<Character?>(null)
        private set

    /**
     * Internal rather than private, so other code in the module can read and set it; the actions
     * in this class only read it when building request history.
     */
    internal val _messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val messages: StateFlow<List<ChatMessage>> = _messages.asStateFlow()

    var isLoading by mutableStateOf(false)
        private set

    /** Emits user-facing error and status messages. */
    private val _errorMessage = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val errorMessage: SharedFlow<String> = _errorMessage.asSharedFlow()

    /** Non-null when the user is editing a previously sent message. */
    private val _editingMessage = MutableStateFlow<ChatMessage?>(null)
    val editingMessage: StateFlow<ChatMessage?> = _editingMessage.asStateFlow()

    /**
     * Carries the id of the conversation created by branch(); it has the same one-slot, no-replay
     * delivery as errorMessage.
     */
    private val _branchEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val branchEvent: SharedFlow<String> = _branchEvent.asSharedFlow()

    internal val _characterPersona = MutableStateFlow("")
    val characterPersona: StateFlow<String> = _characterPersona.asStateFlow()

    // Playtest notes — only meaningful when isPlaytest is true
    internal val _playtestNotes = MutableStateFlow("")
    val playtestNotes: StateFlow<String> = _playtestNotes.asStateFlow()

    /**
     * The three collections run in separate coroutines because each collect suspends for as long
     * as viewModelScope lives. A single coroutine would never reach the later ones.
     */
    init {
        viewModelScope.launch {
            // Try local pool first, then remote cache
            character = characterRepository.getCharacterById(characterId)
                ?: remoteCharacterCache.getById(characterId)
            // Reports whether the character is remote by checking for a non-empty remoteUserId; a
            // null character counts as not remote.
            SelderixCrashlytics.breadcrumb("ChatViewModel init for characterId: $characterId, isRemote: ${character?.remoteUserId?.isNotEmpty() == true}")
            // The character is assigned before collection starts, so message handling begins only
            // after the lookup finishes.
            chatMessageRepository.getMessagesForCharacter(characterId).collect(MessagesCollector(this@ChatViewModel))
        }
        // Load playtest notes if in playtest mode
        if (isPlaytest) {
            viewModelScope.launch {
                userPrefs.getPlaytestNotes(characterId).collect(PlaytestNotesCollector(this@ChatViewModel))
            }
        }
        // Load character persona
        viewModelScope.launch {
            userPrefs.getCharacterPersona(characterId).collect(PersonaCollector(this@ChatViewModel))
        }
    }

    // Per-character wallpaper settings
    val wallpaperEnabled: StateFlow<Boolean> =
        userPrefs.getWallpaperEnabled(characterId)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val wallpaperImageUri: StateFlow<String> =
        userPrefs.getWallpaperImageUri(characterId)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")

    val wallpaperBlur: StateFlow<Boolean> =
        userPrefs.getWallpaperBlur(characterId)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    /** null = use character's default; non-null = user override */
    val selectedModel: StateFlow<String?> =
        userPrefs.getSelectedModel(characterId)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // Memories stored for this character
    val memories: StateFlow<List<CharacterMemory>> =
        memoryRepository.getMemoriesForCharacter(characterId)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Ignores the call when no character is loaded, the text is blank or a request is already
     * running. In edit mode it only rewrites the edited message and sends nothing to the model.
     */
    fun sendMessage(text: String) {
        val char = character ?: return
        if (text.isBlank() || isLoading) return

        // If the user is editing a message, replace it in the repository instead of appending
        val editing = _editingMessage.value
        if (editing != null) {
            // Delete then insert, reusing the edited message's timestamp rather than taking a new
            // one. Edit mode ends only after both repository calls return, so a throw leaves it
            // set.
            viewModelScope.launch {
                chatMessageRepository.deleteMessage(editing.id)
                chatMessageRepository.insertMessage(
                    ChatMessage(characterId = characterId, role = "user", content = text.trim(), timestamp = editing.timestamp)
                )
                _editingMessage.value = null
            }
            return
        }

        // The user message is stored before the request, so a failed request leaves it in the chat
        // with no reply.
        viewModelScope.launch {
            isLoading = true
            SelderixCrashlytics.breadcrumb("sendMessage: char=${char.name.take(32)} model=${selectedModel.value ?: char.modelId}")

            chatMessageRepository.insertMessage(
                ChatMessage(characterId = characterId, role = "user", content = text.trim())
            )

            // selectedModel overrides the character's default when the user chose one
            val assistantContent = llmRepository.sendMessage(char, _messages.value, text.trim(), modelId = selectedModel.value).getOrElse { e ->
                val msg = when {
                    // The order matters: a RateLimitException's own message wins, then the
                    // "local_model_not_downloaded" marker, then network failures; everything else
                    // becomes the generic API error.
                    e is RateLimitException -> e.message ?: appContext.getString(R.string.error_rate_limit)
                    e.message == "local_model_not_downloaded" -> appContext.getString(R.string.local_model_not_downloaded)
                    e is UnknownHostException -> appContext.getString(R.string.error_no_connection)
                    e is SocketTimeoutException -> appContext.getString(R.string.error_timeout)
                    else -> appContext.getString(R.string.error_api_generic)
                }
                // The early return inside getOrElse must clear isLoading itself, since the line at
                // the end of the coroutine is skipped.
                _errorMessage.tryEmit(msg)
                isLoading = false
                return@launch
            }

            chatMessageRepository.insertMessage(
                ChatMessage(characterId = characterId, role = "assistant", content = assistantContent)
            )

            // Analytics — message sent + model used
            SelderixAnalytics.logMessageSent(
                characterId = characterId,
                characterName = char.name,
                modelId = selectedModel.value ?: char.modelId,
                isNsfw = char.isNsfw,
            )
            SelderixAnalytics.logModelUsed(
                modelId = selectedModel.value ?: char.modelId,
                characterId = characterId,
                isNsfw = char.isNsfw,
                inferenceMode = char.inferenceMode.name,
            )
            // Social notification — assistant replied
            viewModelScope.launch { socialRepository.sendMessageFollowUp(characterId) }
            // ChatScoreIncrement gets this view model and runs in its own coroutine, so it does
            // not delay clearing isLoading.
            viewModelScope.launch { ChatScoreIncrement(this@ChatViewModel).run() }
            // Milestone celebration at multiples of 10
            val count = chatMessageRepository.getMessagesForCharacterOnce(characterId).size
            // Example: a count of 20 or 30 triggers the milestone, 21 does not; an empty result
            // (0) never does.
            if (count > 0 && count % 10 == 0) {
                viewModelScope.launch { socialRepository.sendMessageMilestone(characterId, char.name, count) }
            }
            // A memory once per ten messages: an exchange adds two, so a chat that opened with an
            // odd number of messages passes each multiple of ten without landing on it.
            if (count / 10 > (count - 2) / 10) {
                viewModelScope.launch { MemoryAutosave(this@ChatViewModel, char, count).run() }
            }

            isLoading = false
        }
    }

    /** Enters edit mode: next sendMessage() call will replace this message. */
    fun startEditingMessage(message: ChatMessage) {
        _editingMessage.value = message
    }

    /** Cancels edit mode without deleting the message. */
    fun cancelEditing() {
        _editingMessage.value = null
    }

    /**
     * Stored per character in preferences; the persona flow collected in init receives the new
     * value from there.
     */
    fun saveCharacterPersona(persona: String) {
        viewModelScope.launch { userPrefs.setCharacterPersona(characterId, persona) }
    }

    /**
     * Unlike newConversation, this leaves today's regeneration count and analytics untouched.
     */
    fun clearChat() {
        viewModelScope.launch {
            chatMessageRepository.deleteMessagesForCharacter(characterId)
        }
    }

    /**
     * Also resets today's regeneration count, so a new conversation starts with the full daily
     * allowance.
     */
    fun newConversation() {
        viewModelScope.launch {
            chatMessageRepository.deleteMessagesForCharacter(characterId)
            resetRegenCountForToday()
            SelderixAnalytics.logNewConversationStarted(characterId)
        }
    }

    companion object {
        /**
         * Daily cap per character, checked against a count stored under the characterId and the
         * date string from todayDateString().
         */
        private const val FREE_DAILY_REGENS = 10
    }

    /**
     * Only reflects whether a request is running; the daily cap is checked inside regenerate.
     */
    fun canRegen(): Boolean = !isLoading

    fun regenerate() {
        val char = character ?: return
        if (isLoading) return
        viewModelScope.launch {
            // Set before the first suspension, so a second tap is refused by the guard above.
            isLoading = true
            // Enforce daily regen cap
            val today = todayDateString()
            // Takes the first stored value once instead of following the flow. Example: 10 used
            // today meets the cap of 10, so the call is refused.
            val usedToday = userPrefs.getRegenCount(characterId, today).first()
            if (usedToday >= FREE_DAILY_REGENS) {
                _errorMessage.tryEmit("Daily regeneration limit reached — upgrade to Selderix+ for 60 regens/day")
                isLoading = false
                return@launch
            }

            // Narrator messages are skipped, so the reply replaced is the last one the character
            // spoke. With no such reply, or no user message at all, nothing is charged or sent.
            val lastAssistant = _messages.value.lastOrNull { it.role == "assistant" && !it.isNarrator }
                ?: run { isLoading = false; return@launch }
            val lastUser = _messages.value.lastOrNull { it.role == "user" }
                ?: run { isLoading = false; return@launch }
            // Today's count is charged before the request, even if it fails. The old reply is
            // deleted only once a new one has come, so a failed request keeps it.
            userPrefs.incrementRegenCount(characterId, today)
            // The old reply is left out of the history sent with the request.
            val historyWithoutLast = _messages.value.filter { it.id != lastAssistant.id }
            // Respect user model override on regen too
            val newContent = llmRepository.sendMessage(char, historyWithoutLast, lastUser.content, modelId = selectedModel.value)
                .getOrElse { e ->
                    val msg = when {
                        e is RateLimitException -> e.message ?: appContext.getString(R.string.error_rate_limit)
                        e.message == "local_model_not_downloaded" -> appContext.getString(R.string.local_model_not_downloaded)
                        e is UnknownHostException -> appContext.getString(R.string.error_no_connection)
                        e is SocketTimeoutException -> appContext.getString(R.string.error_timeout)
                        else -> appContext.getString(R.string.error_api_generic)
                    }
                    _errorMessage.tryEmit(msg)
                    isLoading = false
                    return@launch
                }
            // New content is stored as a fresh assistant message rather than by editing the old
            // row.
            chatMessageRepository.deleteMessage(lastAssistant.id)
            chatMessageRepository.insertMessage(
                ChatMessage(characterId = characterId, role = "assistant", content = newContent)
            )
            SelderixAnalytics.logMessageRegenerated(characterId, selectedModel.value ?: char.modelId)
            isLoading = false
        }
    }

    /** Deletes [message] and every later message. */
    fun backtrack(message: ChatMessage) {
        // Works on the message's timestamp, not its id, so any other message sharing that
        // timestamp is removed too.
        viewModelScope.launch {
            // The DAO deletes from this timestamp on, so the message itself goes with every later one.
            chatMessageRepository.deleteMessagesAfter(characterId, message.timestamp)
        }
    }

    /** Deletes a single message by ID. */
    fun deleteMessage(message: ChatMessage) {
        viewModelScope.launch {
            // Removes only this message; later messages stay.
            chatMessageRepository.deleteMessage(message.id)
        }
    }

    /**
     * Copies messages up to and including [message] into a new conversation,
     * keeping the current one intact. Emits [branchEvent] with the new characterId.
     */
    fun branch(message: ChatMessage) {
        // Needs the character only for its name, which is passed to the repository along with the
        // source id and the message.
        val char = character ?: return
        viewModelScope.launch {
            val newId = chatMessageRepository.createBranch(characterId, char.name, message)
            _branchEvent.tryEmit(newId)
        }
    }

    /** Asks the character to continue the story without a user message. */
    fun advance() {
        val char = character ?: return
        if (isLoading) return
        viewModelScope.launch {
            isLoading = true
            // Respect user model override on advance too
            val result = llmRepository.sendMessage(char, _messages.value, "...", modelId = selectedModel.value)
            // Every failure gets one connection message here, with none of the cause-specific
            // mapping that sendMessage and regenerate use.
            result.onFailure { _errorMessage.tryEmit(appContext.getString(R.string.error_connection)) }
            result.getOrNull()?.let { content ->
                chatMessageRepository.insertMessage(
                    ChatMessage(characterId = characterId, role = "assistant", content = content)
                )
            }
            isLoading = false
        }
    }

    /** Saves a message to a local report log file. */
    fun reportMessage(message: ChatMessage) {
        viewModelScope.launch {
            // runCatching swallows any failure to write the file, so the confirmation below is
            // emitted whether or not the entry was saved.
            runCatching {
                val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                // Each entry is a timestamped header with the character id, the message text, and
                // a "---" separator line, appended to reports.log in the app's private files
                // directory.
                val entry = "[$timestamp] characterId=$characterId\n${message.content}\n---\n"
                File(appContext.filesDir, "reports.log").appendText(entry)
            }
            _errorMessage.tryEmit(appContext.getString(R.string.chat_reported))
        }
    }

    fun updatePlaytestNotes(notes: String) {
        viewModelScope.launch { userPrefs.setPlaytestNotes(characterId, notes) }
    }

    fun setWallpaperEnabled(enabled: Boolean) {
        viewModelScope.launch {
            userPrefs.setWallpaperEnabled(characterId, enabled)
            // Only enabling is logged, with the blur value as last collected, which is true if
            // nothing collects wallpaperBlur.
            if (enabled) SelderixAnalytics.logChatBackgroundSet(characterId, wallpaperBlur.value)
        }
    }

    fun setWallpaperImageUri(uri: String) {
        viewModelScope.launch {
            userPrefs.setWallpaperImageUri(characterId, uri)
        }
    }

    fun setWallpaperBlur(blur: Boolean) {
        viewModelScope.launch { userPrefs.setWallpaperBlur(characterId, blur) }
    }

    /** Switch the model used for this chat. null = revert to character default. */
    fun setModelOverride(modelId: String?) {
        viewModelScope.launch {
            // The old model is read before the write: the override, then the character default,
            // then "" if no character is loaded.
            val old = selectedModel.value ?: character?.modelId ?: ""
            userPrefs.setSelectedModel(characterId, modelId)
            // Reverting to the default (null) is not logged, and neither is choosing the model
            // already in use, e.g. picking the character's default when no override was set.
            if (modelId != null && modelId != old) {
                SelderixAnalytics.logModelSwitched(characterId, old, modelId)
            }
        }
    }

    fun clearMemories() {
        viewModelScope.launch {
            memoryRepository.clearMemoriesForCharacter(characterId)
            SelderixAnalytics.logMemoryCleared(characterId)
        }
    }

    /** Called when the model picker sheet is opened. */
    fun onModelPickerOpened() {
        // Same fallback order as setModelOverride, so an unloaded character reports "".
        val current = selectedModel.value ?: character?.modelId ?: ""
        SelderixAnalytics.logModelPickerOpened(characterId, current)
    }

    /** Called when the memory sheet is opened. */
    fun onMemorySheetOpened() {
        // The size comes from the last collected list, which is 0 if nothing is collecting
        // memories.
        SelderixAnalytics.logMemoryViewed(characterId, memories.value.size)
    }


    /**
     * Uses device time in the default locale, so the regen counter starts over at local midnight.
     * A new formatter is built on each call rather than shared.
     */
    private fun todayDateString(): String {
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return fmt.format(Date())
    }

    /**
     * Clears only today's key for this character; counts stored under other dates are not touched.
     */
    private suspend fun resetRegenCountForToday() {
        val today = todayDateString()
        userPrefs.resetRegenCount(characterId, today)
    }
}
