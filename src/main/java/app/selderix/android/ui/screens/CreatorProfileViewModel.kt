/*
 * Feeds the creator profile screen with the user's display name, avatar URI and character list.
 * The two preference values become StateFlows that keep their upstream collection for 5 seconds
 * after the last subscriber leaves. The character list is collected for the ViewModel's whole
 * lifetime into a mutable UI state.
 */
package app.selderix.android.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CreatorProfileViewModel @Inject constructor(
    private val characterRepository: CharacterRepository,
    private val userPrefs: UserPreferencesRepository
) : ViewModel() {

    /**
     * "Creator" is shown until the preference flow emits its first value.
     */
    val displayName = userPrefs.userDisplayName
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "Creator")

    val userAvatarUri = userPrefs.userAvatarUri
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    private val _uiState = MutableStateFlow(CreatorProfileUiState())
    val uiState: StateFlow<CreatorProfileUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Each emission replaces the list and sets isLoading to false, so the flag changes
            // only on the first emission and stays at its default if the flow never emits.
            characterRepository.getAllCharacters().collect { chars ->
                _uiState.update { it.copy(characters = chars, isLoading = false) }
            }
        }
    }
}
