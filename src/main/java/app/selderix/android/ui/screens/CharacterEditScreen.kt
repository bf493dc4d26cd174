/*
 * Renders the character editing screen: a Scaffold whose top bar has close, a preview/edit toggle
 * and save, and whose body shows a loading bar until the view model reports isLoaded, then a
 * scrolling form. Every form value and validation error is read from CharacterEditViewModel, and
 * each edit goes back to it through a callback object built from the view model, such as
 * OnNameChange(viewModel). Preview mode makes the name read-only, gives each long text field the
 * view model's resolveText output instead of hint insertion, and drops the tags, bio, NSFW,
 * sharing, gallery and model controls. Leaving by back press or the close icon passes through a
 * discard dialog, while save hands navigateUp to updateCharacter as its completion callback.
 */
package app.selderix.android.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.ui.components.AvatarPicker
import app.selderix.android.ui.components.CharacterField
import app.selderix.android.ui.components.CharacterProgressBar
import app.selderix.android.ui.components.GallerySection
import app.selderix.android.ui.components.GenderSelector
import app.selderix.android.ui.components.ModelSelector
import app.selderix.android.ui.components.NsfwToggleRow
import app.selderix.android.ui.components.PreviewBanner
import app.selderix.android.ui.components.ShareFullDefinitionToggleRow

/**
 * Callers normally pass only navController, because viewModel defaults to the instance that
 * hiltViewModel() supplies.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CharacterEditScreen(
    navController: NavController,
    viewModel: CharacterEditViewModel = hiltViewModel()
) {
    // Only the error fields are read from this collected state (genderError, nameError,
    // greetingError, longDescriptionError). A non-null error turns on isError for the matching
    // field and supplies its text. Field values themselves are read straight from viewModel
    // properties.
    val state by viewModel.validationState.collectAsStateWithLifecycle()
    // The flag is held with remember, not rememberSaveable, so it survives recomposition but not a
    // configuration change. It is the only thing that shows or hides the discard dialog.
    var showDiscardDialog by remember { mutableStateOf(false) }

    // Back press asks before discarding edits
    BackHandler(enabled = true) {
        // enabled is the constant true, so every back press is caught, including while loading, in
        // preview mode and when nothing was edited. It only raises the dialog and never pops the
        // screen itself.
        showDiscardDialog = true
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.screen_character_edit)) },
                navigationIcon = {
                    IconButton(onClick = { showDiscardDialog = true }) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                },
                actions = {
                    TextButton(onClick = { viewModel.togglePreview() }) {
                        // The label names the mode that a tap would switch to: the edit label
                        // while previewing and the preview label otherwise.
                        Text(
                            if (viewModel.isPreviewMode) stringResource(R.string.action_edit)
                            else stringResource(R.string.action_preview),
                            color = MaterialTheme.colorScheme.secondary,
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                    TextButton(onClick = {
                        viewModel.updateCharacter {
                            // navigateUp is passed as updateCharacter's completion callback. The
                            // screen leaves only if and when the view model calls it.
                            navController.navigateUp()
                        }
                    }) {
                        Text(stringResource(R.string.action_save))
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        if (!viewModel.isLoaded) {
            // The form is not composed at all until isLoaded is true, so no field reads view model
            // values before loading finishes. A full-width indeterminate bar sits at the top
            // instead.
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
        } else {
            // The scroll state is remembered inside the loaded branch, so it is created only once
            // the form appears. It is forgotten and starts again at the top if isLoaded turns
            // false again.
            val scrollState = rememberScrollState()
            // Scaffold padding comes before verticalScroll, so the scroll viewport stays clear of
            // the top bar. The 16/12 dp padding after it belongs to the scrolled content and moves
            // with the form.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(scrollState)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The banner is the first item of the form, and only in preview mode.
                if (viewModel.isPreviewMode) PreviewBanner()

                Spacer(Modifier.height(8.dp))

                // Gender
                GenderSelector(
                    gender = viewModel.gender,
                    onGenderSelected = OnGenderChange(viewModel),
                    isError = state.genderError != null,
                    errorText = state.genderError
                )

                Spacer(Modifier.height(12.dp))

                // Avatar
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // The picker gets the character's id and current name as well as the avatar
                    // URI. A new URI goes back to the view model through OnAvatarUriChange.
                    AvatarPicker(
                        avatarUri = viewModel.avatarUri,
                        characterId = viewModel.characterId,
                        characterName = viewModel.name,
                        onAvatarUpdated = OnAvatarUriChange(viewModel)
                    )
                }

                // The name field below stays visible in preview but becomes read-only. Its
                // supportingText is null when nameError is null, so no error line is drawn.
                Spacer(Modifier.height(12.dp))

                // Name
                OutlinedTextField(
                    value = viewModel.name,
                    onValueChange = OnNameChange(viewModel),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.field_character_name)) },
                    isError = state.nameError != null,
                    supportingText = state.nameError?.let { error ->
                        { Text(error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall) }
                    },
                    readOnly = viewModel.isPreviewMode,
                    singleLine = true
                )

                // Fields
                CharacterField(
                    field = viewModel.intro,
                    onValueChange = OnIntroChange(viewModel),
                    label = stringResource(R.string.field_intro),
                    hint = stringResource(R.string.hint_intro),
                    onHintUpdated = if (viewModel.isPreviewMode) null else InsertIntoIntro(viewModel),
                    resolvedText = if (viewModel.isPreviewMode) viewModel.resolveText(viewModel.intro.text) else null
                )
                // Lock notes follow the intro, prologue and long description and the model
                // selector, but not the greeting, name, tags or bio. All of them disappear in
                // preview.
                if (!viewModel.isPreviewMode) PrivateLockNote()

                // Same pattern as the intro: in preview, onHintUpdated is null so no hint
                // insertion is offered, and resolvedText carries resolveText applied to the
                // field's current text.
                CharacterField(
                    field = viewModel.prologue,
                    onValueChange = OnPrologueChange(viewModel),
                    label = stringResource(R.string.field_prologue),
                    hint = stringResource(R.string.hint_prologue),
                    onHintUpdated = if (viewModel.isPreviewMode) null else InsertIntoPrologue(viewModel),
                    resolvedText = if (viewModel.isPreviewMode) viewModel.resolveText(viewModel.prologue.text) else null
                )
                if (!viewModel.isPreviewMode) PrivateLockNote()

                // The greeting is marked required by appending " *" to its label. It is the only
                // field given a maxLength (250), and its error comes from state.greetingError.
                CharacterField(
                    field = viewModel.greeting,
                    onValueChange = OnGreetingChange(viewModel),
                    label = stringResource(R.string.field_greeting) + " *",
                    hint = stringResource(R.string.helper_greeting),
                    onHintUpdated = if (viewModel.isPreviewMode) null else InsertIntoGreeting(viewModel),
                    maxLength = 250,
                    isError = state.greetingError != null,
                    errorText = state.greetingError,
                    resolvedText = if (viewModel.isPreviewMode) viewModel.resolveText(viewModel.greeting.text) else null
                )

                // The long description is also marked with " *", gets at least 8 lines, and is the
                // only CharacterField passed isLast = true.
                CharacterField(
                    field = viewModel.longDescription,
                    onValueChange = OnLongDescriptionChange(viewModel),
                    label = stringResource(R.string.field_long_description) + " *",
                    hint = stringResource(R.string.helper_long_description),
                    onHintUpdated = if (viewModel.isPreviewMode) null else InsertIntoLongDescription(viewModel),
                    minLines = 8,
                    isError = state.longDescriptionError != null,
                    errorText = state.longDescriptionError,
                    resolvedText = if (viewModel.isPreviewMode) viewModel.resolveText(viewModel.longDescription.text) else null,
                    isLast = true
                )
                // The lock note after the long description is hidden in preview, like the other
                // notes.
                if (!viewModel.isPreviewMode) PrivateLockNote()

                // Everything in this block is composed only in edit mode, so in preview these
                // values are neither shown nor editable. The bio counter below only displays the
                // current length against 500 and does not cut the input here.
                if (!viewModel.isPreviewMode) {
                    // Tags
                    OutlinedTextField(
                        value = viewModel.tags,
                        onValueChange = OnTagsChange(viewModel),
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.field_tags)) },
                        placeholder = { Text(stringResource(R.string.field_tags_placeholder)) },
                        supportingText = { Text(stringResource(R.string.hint_tags_supporting)) },
                        singleLine = true
                    )

                    // Bio
                    OutlinedTextField(
                        value = viewModel.publicBio,
                        onValueChange = OnPublicBioChange(viewModel),
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.field_public_bio)) },
                        placeholder = { Text(stringResource(R.string.hint_public_bio)) },
                        supportingText = { Text("${viewModel.publicBio.length} / 500") },
                        maxLines = 6,
                        minLines = 3
                    )

                    // NSFW
                    NsfwToggleRow(
                        isNsfw = viewModel.isNsfw,
                        onToggle = OnNsfwChange(viewModel)
                    )

                    // This toggle is independent of the lock notes. It only writes
                    // shareFullDefinition through onShareFullDefinitionChange.
                    ShareFullDefinitionToggleRow(
                        isOn = viewModel.shareFullDefinition,
                        onToggle = OnShareFullDefinitionChange(viewModel)
                    )

                    // Gallery
                    Spacer(Modifier.height(8.dp))
                    // Adding and removing gallery images both go through callback objects built
                    // from the view model. The list shown is viewModel.imageGallery.
                    GallerySection(
                        gallery = viewModel.imageGallery,
                        onAddImage = AddGalleryImage(viewModel),
                        onRemoveImage = RemoveGalleryImage(viewModel)
                    )

                    // Model
                    Spacer(Modifier.height(8.dp))
                    // The selector receives the inference mode together with the current model id,
                    // and a choice is written back through OnModelSelect.
                    ModelSelector(
                        inferenceMode = viewModel.inferenceMode,
                        selectedModelId = viewModel.modelId,
                        onModelSelected = OnModelSelect(viewModel)
                    )
                    // This is the last lock note. It sits inside the edit-only block, so it never
                    // appears in preview.
                    PrivateLockNote()
                }

                // Progress
                CharacterProgressBar(
                    totalChars = viewModel.longDescription.text.length +
                        viewModel.intro.text.length +
                        viewModel.prologue.text.length +
                        viewModel.greeting.text.length
                )

                // The progress bar just above sums the lengths of the long description, intro,
                // prologue and greeting only; name, tags and bio do not count. For example, 100 +
                // 20 + 0 + 30 gives totalChars 150. The bar shows in both modes, and this spacer
                // keeps it off the bottom edge.
                Spacer(Modifier.height(24.dp))
            }
        }
    }

    // The dialog is composed outside the Scaffold, so it overlays the whole screen, including the
    // loading state.
    if (showDiscardDialog) {
        // Tapping outside the dialog or pressing cancel only clears the flag. Confirm navigates up
        // without saving and without clearing the flag, because the screen leaves the back stack.
        AlertDialog(
            onDismissRequest = { showDiscardDialog = false },
            confirmButton = {
                TextButton(onClick = { navController.navigateUp() }) {
                    Text(stringResource(R.string.action_discard))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDiscardDialog = false }) {
                    Text(stringResource(R.string.action_cancel))
                }
            },
            title = { Text(stringResource(R.string.dialog_discard_title)) },
            text = { Text(stringResource(R.string.dialog_discard_body)) }
        )
    }
}

/**
 * Draws the small note that follows fields treated as private: a lock icon plus a single line of
 * text. Both use onSurfaceVariant at 65% alpha so the note reads as secondary to the fields.
 */
@Composable
private fun PrivateLockNote() {
    Row(
        modifier = Modifier.padding(start = 4.dp, top = 2.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a null contentDescription and is 12 dp to match the labelSmall text. The
        // string resource carries the note's meaning.
        Icon(
            Icons.Default.Lock,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.65f)
        )
        // A 4 dp gap separates the icon from the text, and the row's vertical centering lines the
        // two up.
        Spacer(Modifier.width(4.dp))
        Text(
            stringResource(R.string.private_field_note),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.65f),
            style = MaterialTheme.typography.labelSmall
        )
    }
}
