/*
 * Runs a chat screen where one user talks with a whole cast of characters in a single scenario.
 * Init loads the scenario and its cast, then keeps collecting the scenario's stored messages into
 * `messages`. Every message is stored under the scenario id, so the whole cast shares one pool.
 * `sendMessage` picks one responder, stores the user text, and rebuilds the history from that
 * character's point of view. It then stores the model reply with a bold name prefix;
 * `typingCharacter` acts as the busy flag for the whole exchange. Publish, unpublish and failure
 * notices all reach the UI through `errorMessage`.
 */
package app.selderix.android.ui.screens

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.R
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.ChatMessageRepository
import app.selderix.android.data.repository.LlmRepository
import app.selderix.android.data.repository.ScenarioRepository
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.domain.model.Scenario
import app.selderix.android.domain.usecase.SelderixMemoryBuilder
import app.selderix.android.util.SelderixAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray

@HiltViewModel
class ScenarioViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val scenarioRepository: ScenarioRepository,
    private val characterRepository: CharacterRepository,
    private val chatMessageRepository: ChatMessageRepository,
    private val llmRepository: LlmRepository,
    private val memoryBuilder: SelderixMemoryBuilder,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {

    /**
     * `checkNotNull` throws `IllegalStateException` while the ViewModel is being built if the
     * navigation argument is absent.
     */
    private val scenarioId: String = checkNotNull(savedStateHandle["scenarioId"])

    private val _scenario = MutableStateFlow<Scenario?>(null)
    val scenario: StateFlow<Scenario?> = _scenario.asStateFlow()

    private val _characters = MutableStateFlow<List<Character>>(emptyList())
    val characters: StateFlow<List<Character>> = _characters.asStateFlow()

    // All messages for this scenario (shared pool)
    private val _messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val messages: StateFlow<List<ChatMessage>> = _messages.asStateFlow()

    private val _typingCharacter = MutableStateFlow<Character?>(null)
    val typingCharacter: StateFlow<Character?> = _typingCharacter.asStateFlow()

    /**
     * The one extra slot lets `tryEmit` hand a notice to a collector without suspending. Both
     * success and failure texts are sent here.
     */
    private val _errorMessage = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val errorMessage: SharedFlow<String> = _errorMessage.asSharedFlow()

    /**
     * Init fills this before it publishes the cast. `sendMessage` refuses to run with an empty
     * cast, so it never sends an unfilled context.
     */
    private var scenarioContext: String = ""

    // Who speaks next (round-robin index)
    private var roundRobinIndex = 0

    init {
        viewModelScope.launch {
            // If the scenario is missing, every state stays at its default, and sends are refused
            // because the cast stays empty.
            val s = scenarioRepository.getScenarioById(scenarioId) ?: return@launch
            _scenario.value = s
            scenarioContext = buildScenarioContext(s)

            // Cast ids that resolve to no character are dropped by `mapNotNull`. Malformed JSON
            // gives an empty cast.
            val castIds = parseCastIds(s.castIds)
            val chars = castIds.mapNotNull { characterRepository.getCharacterById(it) }
            _characters.value = chars
            SelderixAnalytics.logScenarioStarted(scenarioId, chars.size)

            // Observe all messages in this scenario
            chatMessageRepository.getMessagesForCharacter(scenarioId).collect { msgs ->
                _messages.value = msgs
                // Insert opening messages while the scenario has no messages
                if (msgs.isEmpty() && chars.isNotEmpty()) {
                    // This check runs on every emission of the collection, which never completes
                    // while the scope lives. After the inserts the pool is nonempty, so they stop.
                    // When `clearChat` empties the pool, the openings are inserted again.
                    insertOpeningMessages(s, chars)
                }
            }
        }
    }

    fun sendMessage(text: String) {
        val chars = _characters.value
        // Refuses blank text, an unloaded or empty cast, and any send while a reply is still
        // pending.
        if (text.isBlank() || chars.isEmpty() || _typingCharacter.value != null) return
        viewModelScope.launch {
            // Decide who responds: @mention or round-robin. Set before the insert suspends, so a
            // second send is refused by the guard above.
            val responder = pickRespondingCharacter(text.trim(), chars)
            _typingCharacter.value = responder

            chatMessageRepository.insertMessage(
                ChatMessage(characterId = scenarioId, role = "user", content = text.trim())
            )

            // Build the role-aware conversation for THIS character's POV
            val charHistory = buildHistoryForChar(responder, _messages.value)

            val result = llmRepository.sendMessage(
                character = responder,
                history = charHistory,
                userMessage = text.trim(),
                scenarioContext = scenarioContext,
            )

            // On failure the user message stays stored and the index is not advanced, so the next
            // round-robin pick lands on the same character.
            if (result.isFailure) {
                _errorMessage.tryEmit(appContext.getString(R.string.error_connection))
            } else {
                val response = result.getOrThrow()
                // Store with "**Name:** content" prefix
                chatMessageRepository.insertMessage(
                    ChatMessage(
                        characterId = scenarioId,
                        role = "assistant",
                        content = "**${responder.name}:** $response",
                    )
                )
                // This also advances after an @mention reply. With cast A, B, C and index 0, "@C
                // hi" is answered by C and the index becomes 1, so the next plain message goes to
                // B.
                roundRobinIndex++
                SelderixAnalytics.logScenarioMessageSent(scenarioId, responder.name)
            }
            // Clearing the busy flag on both branches reopens `sendMessage`.
            _typingCharacter.value = null
        }
    }

    fun clearChat() {
        viewModelScope.launch {
            // Deleting makes the init collector receive an empty list, which triggers the opening
            // messages again.
            chatMessageRepository.deleteMessagesForCharacter(scenarioId)
        }
    }

    fun publishScenario() {
        // Does nothing until init has loaded the scenario.
        val current = _scenario.value ?: return
        viewModelScope.launch {
            runCatching { scenarioRepository.publishScenario(current) }
                .onSuccess { published ->
                    _scenario.value = published
                    _errorMessage.tryEmit(appContext.getString(R.string.publish_success))
                }
                .onFailure {
                    _errorMessage.tryEmit(appContext.getString(R.string.error_publish_failed))
                }
        }
    }

    fun unpublishScenario() {
        val current = _scenario.value ?: return
        viewModelScope.launch {
            runCatching { scenarioRepository.unpublishScenario(current) }
                .onSuccess { updated ->
                    _scenario.value = updated
                    _errorMessage.tryEmit(appContext.getString(R.string.unpublish_success))
                }
                .onFailure {
                    _errorMessage.tryEmit(appContext.getString(R.string.error_publish_failed))
                }
        }
    }

    /**
     * Inserts run one after another, so the pool holds the intro first, then greetings in cast
     * order. The intro is flagged as narrator, so `buildHistoryForChar` drops it; the model still
     * sees it through the INTRO part of the scenario context.
     */
    private suspend fun insertOpeningMessages(scenario: Scenario, chars: List<Character>) {
        // Intro as narrator
        if (scenario.intro.isNotBlank()) {
            chatMessageRepository.insertMessage(
                ChatMessage(
                    characterId = scenarioId,
                    role = "assistant",
                    content = scenario.intro,
                    isNarrator = true,
                )
            )
        }
        // Each character's greeting
        for (char in chars) {
            if (char.greeting.isNotBlank()) {
                // Replacements are applied per character, so each greeting is filled in for its
                // own speaker.
                val greeting = memoryBuilder.applyReplacements(char.greeting, char)
                chatMessageRepository.insertMessage(
                    ChatMessage(
                        characterId = scenarioId,
                        role = "assistant",
                        content = "**${char.name}:** $greeting",
                    )
                )
            }
        }
    }

    /** Detect @CharacterName mention or use round-robin */
    private fun pickRespondingCharacter(userText: String, chars: List<Character>): Character {
        // Both the text and the names are lowercased, so "@MIRA" and "@mira" both match "Mira".
        // With no mention, an index of 4 and three characters gives `chars[1]`.
        val lower = userText.lowercase()
        // Check for @mention
        for (char in chars.sortedByDescending { it.name.length }) {
            // This is a substring match, so longer names are tried first: "@anna" picks "Anna",
            // not a character named "Ann". Cast order decides among equal lengths.
            if (lower.contains("@${char.name.lowercase()}")) return char
        }
        // Round-robin
        return chars[roundRobinIndex % chars.size]
    }

    /**
     * Build a role-aware message history for the responding character.
     * Other characters' messages → "user" role with their name as prefix.
     */
    private fun buildHistoryForChar(responder: Character, allMessages: List<ChatMessage>): List<ChatMessage> {
        // With responder "Mira" the marker is "**Mira:**". Then "**Mira:** Hello" becomes
        // assistant "Hello", while "**Tom:** Hi" becomes a user message that keeps its name
        // prefix. The colon keeps "**Ann:**" from matching "**Anna:**".
        val responderMarker = "**${responder.name}:**"
        return allMessages
            .filter { !it.isNarrator }
            .map { msg ->
                when {
                    // This character's own messages → assistant
                    msg.role == "assistant" && msg.content.startsWith(responderMarker) ->
                        msg.copy(role = "assistant", content = msg.content.removePrefix(responderMarker).trimStart())
                    // Other characters' messages → user with name label
                    msg.role == "assistant" -> msg.copy(role = "user")
                    // User messages stay as-is
                    else -> msg
                }
            }
    }

    /**
     * For title "Docks" with a world text and a blank intro, the result is "[SCENARIO: Docks]" and
     * then a newline and "[WORLD: …]". Blank parts are left out.
     */
    private fun buildScenarioContext(scenario: Scenario): String = buildString {
        append("[SCENARIO: ${scenario.title}]")
        if (scenario.worldDescription.isNotBlank()) append("\n[WORLD: ${scenario.worldDescription.trim()}]")
        if (scenario.intro.isNotBlank()) append("\n[INTRO: ${scenario.intro.trim()}]")
    }

    /**
     * Any parse failure yields an empty list instead of throwing, which leaves the cast empty.
     */
    private fun parseCastIds(json: String): List<String> =
        runCatching { JSONArray(json).let { arr -> (0 until arr.length()).map { arr.getString(it) } } }
            .getOrDefault(emptyList())
}
