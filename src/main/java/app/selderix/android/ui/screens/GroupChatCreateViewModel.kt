/*
 * Holds the form for creating a group chat: a title, the chosen character ids, and flags for a
 * title error and a finished save. Compose reads these state properties, and the character list
 * streams from the repository, staying shared for five seconds after the last collector leaves.
 * save checks the form and then inserts a GroupChat in a coroutine; reset starts a new form with a
 * new id.
 */
package app.selderix.android.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.GroupChatRepository
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.GroupChat
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.json.JSONArray

@HiltViewModel
class GroupChatCreateViewModel @Inject constructor(
    private val repository:     GroupChatRepository,
    private val charRepository: CharacterRepository
) : ViewModel() {

    /**
     * Saves before reset() reuse this id; reset() makes a new one, so the next save adds a group chat.
     */
    var chatId: String = UUID.randomUUID().toString()
        private set

    var title        by mutableStateOf("");    private set
    var selectedIds  by mutableStateOf<List<String>>(emptyList()); private set
    var titleError   by mutableStateOf(false); private set
    var isSaved      by mutableStateOf(false); private set

    val availableCharacters: StateFlow<List<Character>> =
        charRepository.getAllCharacters()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Matches the checks in save: at least two members and a non-blank title.
     */
    val canSave: Boolean
        get() = selectedIds.size >= 2 && title.isNotBlank()

    fun onTitleChange(v: String) {
        title = v
        // Typing clears a shown error; only a failed save sets it again.
        if (titleError) titleError = false
    }

    // A group holds at most 8 members
    fun toggleCharacter(id: String) {
        // With 8 selected, an unselected id is ignored, but a selected one can still be removed.
        selectedIds = when {
            id in selectedIds       -> selectedIds - id
            selectedIds.size >= 8   -> selectedIds
            else                    -> selectedIds + id
        }
    }

    fun save(onSuccess: () -> Unit = {}) {
        if (title.isBlank()) { titleError = true; return }
        // Too few members returns without setting any error flag.
        if (selectedIds.size < 2) return
        viewModelScope.launch {
            repository.insertGroupChat(
                GroupChat(
                    id           = chatId,
                    title        = title.trim(),
                    characterIds = JSONArray(selectedIds).toString()
                )
            )
            // These run only after the insert returns; if it throws, neither runs.
            isSaved = true
            onSuccess()
        }
    }

    fun reset() {
        chatId = UUID.randomUUID().toString()
        title = ""; selectedIds = emptyList(); titleError = false; isSaved = false
    }
}
