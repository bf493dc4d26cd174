/*
 * Backs the character list screen: it folds the user's characters into one UI state and exposes
 * scenarios, group chats and bookmarked characters as shared flows. Deletes, draft toggles,
 * publishing, duplication and export/import are passed on to the repositories and the
 * export/import use case. All of this work runs in viewModelScope, so it is cancelled when the
 * ViewModel is cleared. One-shot results go out through two shared flows, one for share URIs and
 * one for snackbar texts. Publishing takes two steps: requestPublish opens a visibility sheet,
 * then publishCharacter saves the sharing choice and publishes while publishingCharacterId marks
 * that character as busy.
 */
package app.selderix.android.ui.screens

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.ChatMessageRepository
import app.selderix.android.data.repository.GroupChatRepository
import app.selderix.android.data.repository.ScenarioRepository
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.GroupChat
import app.selderix.android.domain.model.Scenario
import app.selderix.android.domain.usecase.CharacterExportImportUseCase
import app.selderix.android.util.SelderixAnalytics
import app.selderix.android.util.SelderixCrashlytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CharacterListViewModel @Inject constructor(
    private val repository: CharacterRepository,
    private val chatMessageRepository: ChatMessageRepository,
    private val scenarioRepository: ScenarioRepository,
    private val groupChatRepository: GroupChatRepository,
    private val exportImport: CharacterExportImportUseCase,
) : ViewModel() {

    /**
     * Starts from the defaults of CharacterListUiState; the init collector replaces characters and
     * clears isLoading on every emission.
     */
    private val _uiState = MutableStateFlow(CharacterListUiState())
    val uiState: StateFlow<CharacterListUiState> = _uiState.asStateFlow()

    /**
     * WhileSubscribed(5000) keeps the upstream running for 5 seconds after the last collector
     * leaves, so a quick configuration change does not restart the query; emptyList is shown until
     * the first emission.
     */
    val scenarios: StateFlow<List<Scenario>> = scenarioRepository.getAllScenarios()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val groupChats: StateFlow<List<GroupChat>> = groupChatRepository.getAllGroupChats()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val bookmarkedCharacters: StateFlow<List<Character>> =
        repository.getBookmarkedCharacters()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * No replay or buffer: emit suspends until current collectors take the value, and a value
     * emitted while nobody collects is lost.
     */
    private val _shareUri = MutableSharedFlow<Uri>()
    val shareUri = _shareUri.asSharedFlow()

    private val _snackbarMessage = MutableSharedFlow<String>()
    val snackbarMessage = _snackbarMessage.asSharedFlow()

    init {
        viewModelScope.launch {
            // Runs for the whole lifetime of viewModelScope, so each later change to the user's
            // characters reaches the UI state.
            repository.getUserCharacters().collect { chars ->
                _uiState.update { it.copy(characters = chars, isLoading = false) }
            }
        }
    }

    fun deleteCharacterWithChats(character: Character) {
        viewModelScope.launch {
            // Messages are deleted first and the character second, each step waiting for the one
            // before.
            chatMessageRepository.deleteMessagesForCharacter(character.id)
            repository.deleteCharacter(character)
            // hadChats records which delete path was chosen, not whether any messages existed.
            SelderixAnalytics.logCharacterDeleted(hadChats = true)
        }
    }

    fun deleteCharacterOnly(character: Character) {
        viewModelScope.launch {
            repository.deleteCharacter(character)
            SelderixAnalytics.logCharacterDeleted(hadChats = false)
        }
    }

    fun deleteScenario(scenario: Scenario) {
        viewModelScope.launch { scenarioRepository.deleteScenario(scenario) }
    }

    fun deleteGroupChat(groupChat: GroupChat) {
        viewModelScope.launch { groupChatRepository.deleteGroupChat(groupChat) }
    }

    fun toggleDraft(character: Character) {
        viewModelScope.launch {
            // Flips the flag of the passed copy, so a character with isDraft true is saved with
            // false.
            repository.setDraft(character.id, !character.isDraft)
        }
    }

    // ── Publishing ─────────────────────────────────────────────────────────────

    // Which character is showing the visibility sheet.
    private val _publishSheetCharacter = MutableStateFlow<Character?>(null)
    val publishSheetCharacter: StateFlow<Character?> = _publishSheetCharacter.asStateFlow()

    // Which character is currently being published.
    private val _publishingCharacterId = MutableStateFlow<String?>(null)
    val publishingCharacterId: StateFlow<String?> = _publishingCharacterId.asStateFlow()

    /**
     * A non-null value opens the sheet; only dismissPublishSheet sets it back to null, and
     * publishCharacter leaves it unchanged.
     */
    fun requestPublish(character: Character) {
        _publishSheetCharacter.value = character
    }

    fun dismissPublishSheet() {
        _publishSheetCharacter.value = null
    }

    fun publishCharacter(character: Character, shareFullDefinition: Boolean) {
        // Persist the toggle before publishing.
        val updated = character.copy(shareFullDefinition = shareFullDefinition)
        viewModelScope.launch {
            SelderixCrashlytics.breadcrumb("publishCharacter called for ${character.id}")
            _publishingCharacterId.value = character.id
            repository.updateCharacter(updated)
            // Only the publish call is inside runCatching; updateCharacter on the line above runs
            // first and is not caught here.
            runCatching { repository.publishCharacter(updated) }
                .onSuccess {
                    _snackbarMessage.emit("\"${character.name}\" published!")
                    SelderixAnalytics.logCharacterPublished(
                        characterId = character.id,
                        tier = character.tier.name,
                        isNsfw = character.isNsfw,
                    )
                }
                .onFailure { e ->
                    val msg = when (e.message) {
                        "not_signed_in" -> "Sign in to publish characters"
                        "session_expired" -> "Session expired — please sign in again"
                        else -> "Failed to publish — please try again"
                    }
                    // The text is picked by an exact match on the exception message:
                    // "not_signed_in" and "session_expired" get sign-in hints, and any other
                    // message, null included, gets the generic retry text.
                    _snackbarMessage.emit(msg)
                }
            _publishingCharacterId.value = null
        }
    }

    fun unpublishCharacter(character: Character) {
        viewModelScope.launch {
            // Unlike publishing, no busy id is set while this runs.
            runCatching { repository.unpublishCharacter(character.id) }
                .onSuccess {
                    _snackbarMessage.emit("\"${character.name}\" unpublished")
                    SelderixAnalytics.logCharacterUnpublished(characterId = character.id)
                }
                .onFailure { _snackbarMessage.emit("Unpublish failed") }
        }
    }

    fun duplicateCharacter(character: Character) {
        viewModelScope.launch {
            // The snackbar is only sent after duplicateCharacter returns.
            repository.duplicateCharacter(character)
            _snackbarMessage.emit("\"${character.name}\" duplicated")
        }
    }

    fun exportCharacter(character: Character) {
        viewModelScope.launch {
            // On success the file URI goes to shareUri for the screen to share.
            runCatching { exportImport.exportCharacter(character) }
                .onSuccess { uri ->
                    _shareUri.emit(uri)
                    SelderixAnalytics.logCharacterExported()
                }
                .onFailure { _snackbarMessage.emit("Export failed") }
        }
    }

    fun importCharacter(uri: Uri) {
        viewModelScope.launch {
            // The outcome comes back as a Boolean rather than an exception; false leads to the
            // "invalid file" snackbar.
            val success = exportImport.importCharacter(uri)
            if (success) SelderixAnalytics.logCharacterImported()
            _snackbarMessage.emit(if (success) "Character imported" else "Import failed — invalid file")
        }
    }
}
