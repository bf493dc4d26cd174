/*
 * Holds the edit form for one existing character: it loads that character by the id in the saved
 * state, exposes each field as Compose state with a private setter, and writes an updated copy
 * back. Fields change only through the on…Change, insert… and gallery methods. Validation errors
 * live in a separate StateFlow: validate() rebuilds it whole, and change handlers clear single
 * errors once the input passes. Saving copies from the record found by the init load, so nothing
 * is saved until that load has succeeded. A second coroutine in init keeps the display name used
 * for {user} in preview text up to date.
 */
package app.selderix.android.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.InferenceMode
import app.selderix.android.domain.usecase.GalleryManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CharacterEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: CharacterRepository,
    private val userPrefs: UserPreferencesRepository
) : ViewModel() {

    /**
     * checkNotNull throws at construction if the "characterId" argument is absent, so the
     * ViewModel cannot exist without an id.
     */
    val characterId: String = checkNotNull(savedStateHandle["characterId"])

    /**
     * Set only when the lookup in init finds a character. While it is null, updateCharacter does
     * nothing; once set, copying from it keeps any fields this form does not edit.
     */
    private var original: Character? = null

    var name by mutableStateOf("")
        private set
    var gender by mutableStateOf("")
        private set
    var intro by mutableStateOf(TextFieldValue(""))
        private set
    var prologue by mutableStateOf(TextFieldValue(""))
        private set
    var greeting by mutableStateOf(TextFieldValue(""))
        private set
    var longDescription by mutableStateOf(TextFieldValue(""))
        private set
    var inferenceMode by mutableStateOf(InferenceMode.AUTO)
        private set
    /**
     * These defaults stay in place until init's load replaces them, and they also stay if no
     * character matches the id.
     */
    var modelId by mutableStateOf("llama-3.3-70b-versatile")
        private set
    var avatarUri by mutableStateOf<String?>(null)
        private set
    var tags by mutableStateOf("")
        private set
    var isNsfw by mutableStateOf(false)
        private set
    /**
     * Kept as the string that GalleryManager parses and rebuilds, starting empty; the add and
     * remove methods copy its first entry into avatarUri.
     */
    var imageGallery by mutableStateOf("[]")
        private set
    var publicBio       by mutableStateOf("")
        private set
    var shareFullDefinition by mutableStateOf(true)
        private set
    var isLoaded by mutableStateOf(false)
        private set
    var isPreviewMode by mutableStateOf(false)  // edit/preview toggle
        private set
    // {user} placeholder resolution
    private var resolvedUserName by mutableStateOf("User")

    private val _validationState = MutableStateFlow(CharacterValidationState())
    val validationState: StateFlow<CharacterValidationState> = _validationState.asStateFlow()
    /**
     * Uses the same trimmed-non-empty rule as validate(), so the name error clears as soon as the
     * name becomes acceptable; other errors are left as they are.
     */
    fun onNameChange(value: String) {
        name = value
        if (_validationState.value.nameError != null && value.trim().isNotEmpty()) {
            _validationState.value = _validationState.value.copy(nameError = null)
        }
    }
    fun onGenderChange(value: String) {
        gender = value
        // Clears the gender error on any call without checking the value, while validate() flags
        // only an empty gender.
        if (_validationState.value.genderError != null) {
            _validationState.value = _validationState.value.copy(genderError = null)
        }
    }
    fun onIntroChange(value: TextFieldValue) { intro = value }
    fun onPrologueChange(value: TextFieldValue) { prologue = value }

        fun onGreetingChange(value: TextFieldValue) {
            greeting = value
            if (_validationState.value.greetingError != null && value.text.trim().isNotEmpty()) {
                _validationState.value = _validationState.value.copy(greetingError = null)
            }
        }
        fun onLongDescriptionChange(value: TextFieldValue) {
            longDescription = value

            // Uses the same 50-character trimmed threshold as validate(); for example, 49
            // characters plus surrounding spaces still leaves the error shown.
            if (_validationState.value.longDescriptionError != null && value.text.trim().length >= 50) {
                _validationState.value = _validationState.value.copy(longDescriptionError = null)
            }
        }
        fun onAvatarUriChange(uri: String) { avatarUri = uri }
        fun onTagsChange(value: String) { tags = value }
        fun onNsfwChange(value: Boolean) { isNsfw = value }

        fun onPublicBioChange(value: String) {
            // Longer input is cut without warning, so a 600-character paste keeps only its first
            // 500 characters.
            publicBio = value.take(500)
        }
        fun onShareFullDefinitionChange(value: Boolean) { shareFullDefinition = value }
        // Toggle edit/preview mode
        fun togglePreview() { isPreviewMode = !isPreviewMode }
        fun addGalleryImage(uri: String) {
            imageGallery = GalleryManager.addImage(imageGallery, uri)
            // The avatar always follows the gallery's first entry, replacing any value set by
            // onAvatarUriChange. Removing the first image promotes the next one, and emptying the
            // gallery sets the avatar to null.
            avatarUri = GalleryManager.parseGallery(imageGallery).firstOrNull()
        }

        fun removeGalleryImage(uri: String) {
            imageGallery = GalleryManager.removeImage(imageGallery, uri)
            avatarUri = GalleryManager.parseGallery(imageGallery).firstOrNull()
        }
        // Insert variable token at cursor in field
        fun insertIntoIntro(token: String) { intro = insertAtCursor(intro, token) }
        fun insertIntoPrologue(token: String) { prologue = insertAtCursor(prologue, token) }
        fun insertIntoGreeting(token: String) { greeting = insertAtCursor(greeting, token) }
        fun insertIntoLongDescription(token: String) { longDescription = insertAtCursor(longDescription, token) }
        fun onModelSelect(mode: InferenceMode, model: String) {
            inferenceMode = mode
            modelId = model
        }
        // Resolve {user} and {char} placeholders for preview
        fun resolveText(text: String): String {
            // Matching ignores case, so {USER} is replaced too. A blank name falls back to
            // "Character", so "{char} waves" becomes "Character waves".
            return text
                .replace("{user}", resolvedUserName, ignoreCase = true)
                .replace("{char}", name.ifBlank { "Character" }, ignoreCase = true)
        }

        // Validation — gender, name, greeting and long description are required
        fun validate(): Boolean {
            // Built from scratch, so every error is recomputed and errors from earlier calls do
            // not linger.
            val newState = CharacterValidationState(
                // gender is used for discovery filtering
                genderError = if (gender.isEmpty()) "Required \u2014 select a gender for discovery filtering"
                else null,
                nameError = if (name.trim().isEmpty()) "Required \u2014 give your character a name"
                else null,
                greetingError = if (greeting.text.trim().isEmpty()) "Required \u2014 this is the first message your character sends"
                else null,

                // longDescription needs at least 50 chars
                longDescriptionError = if (longDescription.text.trim().length < 50) "Required \u2014 add at least 50 characters to define your character"
                else null
            )
            _validationState.value = newState
            // The new state is published before returning, so the UI shows every failing field at
            // once; the method returns true only when all four errors are null.
            return newState.genderError == null &&
                    newState.nameError == null
                    && newState.greetingError == null
                    && newState.longDescriptionError == null
        }
        fun updateCharacter(onSuccess: () -> Unit) {
            if (!validate()) return// if invalid then exit
            // Null when the id matched no character, or when the load in init has not finished
            // yet.
            val current = original ?: return // nothing loaded to update
            viewModelScope.launch {
                // Text fields are trimmed before saving, while gender, modelId and imageGallery
                // are stored as they are. The id and any fields not listed here come from the
                // loaded record.
                val updated = current.copy(
                    name           = name.trim(),
                    gender         = gender,
                    intro          = intro.text.trim(),
                    prologue       = prologue.text.trim(),
                    greeting       = greeting.text.trim(),
                    longDescription= longDescription.text.trim(),
                    inferenceMode  = inferenceMode,
                    modelId        = modelId,
                    avatarUri      = avatarUri,
                    tags           = tags.trim(),
                    isNsfw         = isNsfw,
                    imageGallery       = imageGallery,
                    publicBio          = publicBio.trim(),
                    shareFullDefinition= shareFullDefinition,
                    lastModified   = System.currentTimeMillis() // edited timestamp
                )
                // Runs in sequence: store the record, schedule the pre-upload with the same
                // object, then call onSuccess. If either repository call throws, onSuccess is not
                // reached.
                repository.updateCharacter(updated)
                repository.schedulePreUpload(updated)
                onSuccess()
            }
        }
        // Inserts text at the cursor position in a TextFieldValue
        private fun insertAtCursor(target: TextFieldValue, token: String): TextFieldValue {
            // Uses selection.end, so when a range is selected the token goes after it rather than
            // replacing it. For example, "Hello" with the cursor at 5 and the token "{user}" gives
            // "Hello{user}" with the cursor at 11.
            val cursor = target.selection.end
            val newText = target.text.substring(0, cursor) + token + target.text.substring(cursor)
            return target.copy(
                text = newText,
                selection = TextRange(cursor + token.length)
            )
        }

        init {
            // Load existing character into fields
            viewModelScope.launch {
                // A null result leaves all defaults in place and original null.
                repository.getCharacterById(characterId)?.let { char ->
                    original       = char
                    name           = char.name
                    gender         = char.gender
                    intro          = TextFieldValue(char.intro)
                    prologue       = TextFieldValue(char.prologue)
                    greeting       = TextFieldValue(char.greeting)
                    longDescription= TextFieldValue(char.longDescription)
                    inferenceMode  = char.inferenceMode
                    modelId        = char.modelId
                    avatarUri      = char.avatarUri
                    tags           = char.tags
                    isNsfw         = char.isNsfw
                    imageGallery    = char.imageGallery
                    publicBio      = char.publicBio
                    shareFullDefinition = char.shareFullDefinition
                }
                // Set even when no character was found, so this means the lookup has finished, not
                // that it succeeded.
                isLoaded = true
            }
            // collect userDisplayName for {user} preview resolution
            viewModelScope.launch {
                // Collects for the ViewModel's whole lifetime. Until the first value arrives,
                // resolveText uses "User".
                userPrefs.userDisplayName.collect { displayName ->
                    resolvedUserName = displayName
                }
            }
        }
    }
