/*
 * Holds the editable state of a new-character form as Compose state and turns it into a saved
 * Character. Each onXChange setter updates one field, and some of them also clear that field's
 * validation error. The insertInto functions place macro tokens at the cursor. saveCharacter runs
 * validate first, and only if it passes does it build the Character, insert it, schedule the
 * pre-upload, log analytics and call onSuccess. The gallery and the avatar share state, because
 * every gallery change resets the avatar to the first gallery entry.
 */
package app.selderix.android.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.InferenceMode
import app.selderix.android.domain.usecase.GalleryManager
import app.selderix.android.util.SelderixAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CharacterCreateViewModel @Inject constructor(
    private val repository: CharacterRepository,
    private val userPrefs: UserPreferencesRepository
) : ViewModel() {

    /**
     * Generated once for each ViewModel instance and used as the id of the saved Character, so
     * every save from this instance uses the same id.
     */
    val characterId = UUID.randomUUID().toString()

    var name by mutableStateOf("")
        private set

    var gender by mutableStateOf("")
        private set

    /**
     * The text fields hold TextFieldValue rather than String so the cursor position is kept, which
     * insertAtCursor needs.
     */
    var intro by mutableStateOf(TextFieldValue(""))
        private set

    var prologue by mutableStateOf(TextFieldValue(""))
        private set

    var greeting by mutableStateOf(TextFieldValue(""))
        private set

    var longDescription by mutableStateOf(TextFieldValue(""))
        private set

    var avatarUri by mutableStateOf<String?>(null)
        private set

    var tags by mutableStateOf("")
        private set

    var isNsfw by mutableStateOf(false)
        private set

    /**
     * Holds a serialized gallery that starts as "[]" and is changed only through GalleryManager,
     * which parses and rewrites it.
     */
    var imageGallery by mutableStateOf("[]")
        private set

    var publicBio by mutableStateOf("")
        private set

    var shareFullDefinition by mutableStateOf(true)
        private set

    var inferenceMode by mutableStateOf(InferenceMode.AUTO)
        private set

    var modelId by mutableStateOf("llama-3.3-70b-versatile")
        private set

    var isPreviewMode by mutableStateOf(false)
        private set

    /**
     * Falls back to "User" until userDisplayName emits, and resolveText uses whatever value is
     * current at the time it is called.
     */
    private var resolvedUserName by mutableStateOf("User")

    /**
     * Collects the preference flow for as long as viewModelScope lives, so later display-name
     * changes update resolvedUserName too.
     */
    init {
        viewModelScope.launch {
            userPrefs.userDisplayName.collect {
                resolvedUserName = it
            }
        }
    }

    private val _validationState = MutableStateFlow(CharacterValidationState())
    val validationState: StateFlow<CharacterValidationState> = _validationState.asStateFlow()

    // True once the user has entered anything worth keeping
    val isDirty: Boolean
        get() = name.isNotBlank() || gender.isNotEmpty() ||
                intro.text.isNotBlank() ||
                prologue.text.isNotBlank() ||
                greeting.text.isNotBlank() ||
                longDescription.text.isNotBlank()

    /**
     * Clears the error only once the name has non-whitespace content, so typing spaces keeps the
     * error until the next validate.
     */
    fun onNameChange(value: String) {
        name = value
        if (_validationState.value.nameError != null && value.trim().isNotEmpty()) {
            _validationState.value = _validationState.value.copy(nameError = null)
        }
    }

    /**
     * Any change clears the gender error, including a change back to an empty value.
     */
    fun onGenderChange(value: String) {
        gender = value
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

    /**
     * Uses the same trimmed 50-character threshold as validate, so the error disappears exactly
     * when validation would pass for this field.
     */
    fun onLongDescriptionChange(value: TextFieldValue) {
        longDescription = value
        if (_validationState.value.longDescriptionError != null && value.text.trim().length >= 50) {
            _validationState.value = _validationState.value.copy(longDescriptionError = null)
        }
    }

    fun onAvatarUriChange(uri: String) { avatarUri = uri }

    fun onTagsChange(value: String) { tags = value }

    fun onNsfwChange(value: Boolean) { isNsfw = value }

    /**
     * take truncates longer input, such as a paste, to its first 500 characters instead of
     * rejecting it.
     */
    fun onPublicBioChange(value: String) { publicBio = value.take(500) } // 500 char limit

    fun onShareFullDefinitionChange(value: Boolean) { shareFullDefinition = value }

    fun togglePreview() {
        isPreviewMode = !isPreviewMode
    }

    /**
     * The avatar always follows the first gallery entry, which overrides any earlier
     * onAvatarUriChange value.
     */
    fun addGalleryImage(uri: String) {
        imageGallery = GalleryManager.addImage(imageGallery, uri)
        // Promote the first image to the primary avatar
        avatarUri = GalleryManager.parseGallery(imageGallery).firstOrNull()
    }

    /**
     * Removing the last image leaves firstOrNull with nothing to return, so avatarUri becomes
     * null.
     */
    fun removeGalleryImage(uri: String) {
        imageGallery = GalleryManager.removeImage(imageGallery, uri)
        avatarUri = GalleryManager.parseGallery(imageGallery).firstOrNull()
    }

    // Macro insertion at cursor
    fun insertIntoIntro(token: String) {
        intro = insertAtCursor(intro, token)
    }
    fun insertIntoPrologue(token: String) {
        prologue = insertAtCursor(prologue, token)
    }
    fun insertIntoGreeting(token: String) {
        greeting = insertAtCursor(greeting, token)
    }
    fun insertIntoLongDescription(token: String) {
        longDescription = insertAtCursor(longDescription, token)
    }

    /**
     * Inserts at selection.end without replacing any selected text. For example, "Hi " with the
     * cursor at 3 and the token "{user}" gives "Hi {user}" with the cursor moved to 9.
     */
    private fun insertAtCursor(textValue: TextFieldValue, token: String): TextFieldValue {
        val cursorPos = textValue.selection.end
        val textBefore = textValue.text.substring(0, cursorPos)
        val textAfter = textValue.text.substring(cursorPos)
        val newText = textBefore + token + textAfter
        val newCursorPos = cursorPos + token.length
        return textValue.copy(
            text = newText,
            selection = TextRange(newCursorPos)
        )
    }

    fun onModelSelect(mode: InferenceMode, model: String) {
        inferenceMode = mode
        modelId = model
    }

    /**
     * Matching ignores case, so "{USER}" and "{Char}" are also replaced, and a blank name is shown
     * as "Character".
     */
    fun resolveText(text: String): String {
        val resolvedChar = if (name.isBlank()) "Character" else name
        return text
            .replace("{user}", resolvedUserName, ignoreCase = true)
            .replace("{char}", resolvedChar, ignoreCase = true)
    }

    /**
     * Computes all four errors in one pass, so the UI can show every failing field at once, and
     * returns true only when all of them are null. For example, a name of "   " trims to empty and
     * fails.
     */
    fun validate(): Boolean {
        val genderError = if (gender.isEmpty())
            "Required \u2014 select a gender for discovery filtering" else null
        val nameError = if (name.trim().isEmpty())
            "Required \u2014 give your character a name" else null
        val greetingError = if (greeting.text.trim().isEmpty())
            "Required \u2014 this is the first message your character sends" else null
        val longDescError = if (longDescription.text.trim().length < 50)
            "Required \u2014 add at least 50 characters to define your character" else null

        val state = CharacterValidationState(
            genderError = genderError,
            nameError = nameError,
            greetingError = greetingError,
            longDescriptionError = longDescError
        )
        _validationState.value = state
        return state.genderError == null && state.nameError == null &&
               state.greetingError == null && state.longDescriptionError == null
    }

    /**
     * Validation runs synchronously before the coroutine starts, so an invalid form returns right
     * away and onSuccess is never called.
     */
    fun saveCharacter(onSuccess: () -> Unit) {
        if (!validate()) return

        viewModelScope.launch {
            // Text fields are trimmed before saving, while gender, modelId and imageGallery are
            // stored exactly as they were entered.
            val newCharacter = Character(
                id = characterId,
                name = name.trim(),
                longDescription = longDescription.text.trim(), // Use long description as primary definition
                intro = intro.text.trim(),
                prologue = prologue.text.trim(),
                greeting = greeting.text.trim(),
                inferenceMode = inferenceMode,
                modelId = modelId,
                avatarUri = avatarUri,
                tags = tags.trim(),
                isNsfw = isNsfw,
                imageGallery = imageGallery,
                gender = gender,
                publicBio = publicBio.trim(),
                shareFullDefinition = shareFullDefinition
            )
            // The character is inserted before schedulePreUpload is called, and onSuccess runs
            // only after both steps and the analytics call have finished inside the coroutine.
            repository.insertCharacter(newCharacter)
            repository.schedulePreUpload(newCharacter)

            // hasGallery is true when the parsed gallery has at least one entry.
            SelderixAnalytics.logCharacterCreated(
                tier = newCharacter.tier.name,
                isNsfw = newCharacter.isNsfw,
                hasGallery = GalleryManager
                    .parseGallery(newCharacter.imageGallery).isNotEmpty()
            )

            onSuccess()
        }
    }
}
