/*
 * Backs a scenario editor form whose fields are Compose state that callers change only through the
 * on-change functions. save() checks the title, then builds a Scenario from the trimmed fields and
 * inserts it in a coroutine. The cast is picked from a shared character flow, and the form keeps
 * its values after a save until reset() clears every field and flag.
 */
package app.selderix.android.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.ScenarioRepository
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.Scenario
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.UUID
import javax.inject.Inject

@HiltViewModel
class ScenarioCreateViewModel @Inject constructor(
    private val repository: ScenarioRepository,
    private val charRepository: CharacterRepository
) : ViewModel() {

    /**
     * Saves before reset() reuse this id; reset() makes a new one, so the next save adds a scenario.
     */
    var scenarioId = UUID.randomUUID().toString()
        private set

    var title by mutableStateOf("")
        private set
    var worldDescription by mutableStateOf("")
        private set
    var intro by mutableStateOf("")
        private set
    var castIds by mutableStateOf<List<String>>(emptyList())
        private set
    var tags by mutableStateOf("")
        private set
    var isNsfw by mutableStateOf(false)
        private set
    
    var titleError by mutableStateOf(false)
        private set

    /**
     * Turns true only after the repository insert returns inside the launched coroutine, not at
     * the moment save() is called.
     */
    var isSaved by mutableStateOf(false)
        private set

    /**
     * The upstream stays collected for five seconds after the last subscriber leaves, so a quick
     * configuration change does not restart it; the initial value is an empty list.
     */
    val availableCharacters: StateFlow<List<Character>> = charRepository.getAllCharacters()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun onTitleChange(v: String) { title = v; if (titleError) titleError = false }
    fun onWorldDescriptionChange(v: String) { worldDescription = v }
    fun onIntroChange(v: String) { intro = v }
    fun toggleCastMember(id: String) {
        // An id already present is removed, otherwise it is appended, so toggling "b" twice on
        // ["a"] leaves ["a"].
        castIds = if (castIds.contains(id)) castIds - id else castIds + id
    }
    fun onTagsChange(v: String) { tags = v }
    fun onNsfwChange(v: Boolean) { isNsfw = v }

    fun save(isDraft: Boolean, onSuccess: () -> Unit = {}) {
        // A blank title such as "  " stops here before any coroutine starts, leaving isSaved and
        // onSuccess untouched.
        if (title.isBlank()) {
            titleError = true
            return
        }
        viewModelScope.launch {
            val scenario = Scenario(
                id = scenarioId,
                title = title.trim(),
                worldDescription = worldDescription.trim(),
                intro = intro.trim(),
                castIds = JSONArray(castIds).toString(),
                tags = tags.trim(),
                isDraft = isDraft,
                isNsfw = isNsfw
            )
            repository.insertScenario(scenario)
            isSaved = true
            onSuccess()
        }
    }

    /**
     * A new scenarioId, so a save after reset adds a new scenario.
     */
    fun reset() {
        scenarioId = UUID.randomUUID().toString()
        title = ""
        worldDescription = ""
        intro = ""
        castIds = emptyList()
        tags = ""
        isNsfw = false
        titleError = false
        isSaved = false
    }
}
