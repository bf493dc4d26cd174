/*
 * Builds the Create screen, where a tab row switches between forms for a character, a scenario and
 * a group chat, each backed by its own Hilt view model. The hub composable owns the selected-tab
 * index and one shared snackbar host. Scenario and group chat saves are noticed by watching each
 * model's isSaved flag. A character save instead reports back through an onSaved callback. Each
 * form reads its fields from its model and sends every edit, toggle and save straight back to it,
 * so the composables hold no form data of their own.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.ui.components.AvatarCircle
import app.selderix.android.ui.components.AvatarPicker
import app.selderix.android.ui.components.CharacterField
import app.selderix.android.ui.components.CharacterProgressBar
import app.selderix.android.ui.components.GallerySection
import app.selderix.android.ui.components.GenderSelector
import app.selderix.android.ui.components.ModelSelector
import app.selderix.android.ui.components.NsfwToggleRow
import app.selderix.android.ui.components.ShareFullDefinitionToggleRow
import kotlinx.coroutines.launch

/**
 * Hub screen with character / scenario / group-chat creation tabs.
 *
 * Each tab body delegates to the editor content composables. Save events flow
 * through a local SnackbarHost so the user gets immediate feedback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun CreateTabScreen(
  navController: NavController,
  characterVm: CharacterCreateViewModel = hiltViewModel(),
  scenarioVm: ScenarioCreateViewModel = hiltViewModel(),
  groupChatVm: GroupChatCreateViewModel = hiltViewModel(),
) {
  // Index into the tabs list below and the when branches further down, so 0, 1 and 2 must keep the
  // same order in both places; remember keeps it across recompositions.
  val selectedTab = remember { mutableIntStateOf(0) }
  val snackHost = remember { SnackbarHostState() }
  // Needed because the character onSaved callback runs outside composition, and showSnackbar is a
  // suspend function that must be launched in a coroutine.
  val scope = rememberCoroutineScope()
  // stringResource is a composable call, so the messages are resolved here during composition and
  // captured by the effects and callbacks, which cannot call it themselves.
  val scenarioSavedMsg = stringResource(R.string.snack_scenario_saved)
  val groupChatSavedMsg = stringResource(R.string.snack_group_chat_saved)
  val characterSavedMsg = stringResource(R.string.snack_character_saved)

  // The effect is keyed on the current isSaved value, so it restarts only when that value changes;
  // with false it does nothing.
  LaunchedEffect(scenarioVm.isSaved) {
    if (scenarioVm.isSaved) {
      // showSnackbar suspends until the message is dismissed or times out, so reset() below runs
      // only after the user has seen the confirmation.
      snackHost.showSnackbar(scenarioSavedMsg)
      scenarioVm.reset()
    }
  }
  // Same show-then-reset sequence as the scenario effect, for the group chat model.
  LaunchedEffect(groupChatVm.isSaved) {
    if (groupChatVm.isSaved) {
      snackHost.showSnackbar(groupChatSavedMsg)
      groupChatVm.reset()
    }
  }

  Scaffold(
    topBar = { TopAppBar(title = { Text(stringResource(R.string.tab_create)) }) },
    snackbarHost = { SnackbarHost(hostState = snackHost) },
    containerColor = MaterialTheme.colorScheme.background,
  ) { padding ->
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(padding),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // Titles are resolved on every composition, so a locale change relabels the tabs; their
      // order sets the index each Tab writes back.
      val tabs = listOf(
        stringResource(R.string.create_tab_character),
        stringResource(R.string.create_tab_scenario),
        stringResource(R.string.create_tab_group_chat),
      )
      TabRow(selectedTabIndex = selectedTab.intValue) {
        tabs.forEachIndexed { i, title ->
          Tab(
            selected = selectedTab.intValue == i,
            onClick = { selectedTab.intValue = i },
            text = { Text(title) },
          )
        }
      }

      // Only the selected branch is composed. Switching tabs drops the others from composition,
      // along with their remembered scroll state, so each tab reopens scrolled to the top while
      // the form data stays in the view models.
      when (selectedTab.intValue) {
        // Unlike the other two tabs, the character form reports success through a callback, which
        // launches the snackbar in the screen's coroutine scope.
        0 -> CharacterCreateTabContent(
          characterVm,
          onSaved = { scope.launch { snackHost.showSnackbar(characterSavedMsg) } },
        )
        1 -> ScenarioCreateTabContent(scenarioVm)
        2 -> GroupChatCreateTabContent(groupChatVm)
      }
    }
  }
}

// ── Character tab ─────────────────────────────────────────────────────────────

@Composable
private fun CharacterCreateTabContent(
  model: CharacterCreateViewModel,
  onSaved: () -> Unit,
) {
  // Errors come from this collected validation state; a non-null message marks its field as
  // invalid and is shown as that field's error text.
  val state by model.validationState.collectAsStateWithLifecycle()

  Column(
    modifier = Modifier
      .fillMaxSize()
      .verticalScroll(rememberScrollState())
      .padding(horizontal = 16.dp, vertical = 12.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
  ) {
    Spacer(Modifier.height(8.dp))

    GenderSelector(
      gender = model.gender,
      onGenderSelected = OnGenderChangeReference(model),
      isError = state.genderError != null,
      errorText = state.genderError,
    )

    Spacer(Modifier.height(12.dp))
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
      AvatarPicker(
        avatarUri = model.avatarUri,
        characterId = model.characterId,
        characterName = model.name,
        onAvatarUpdated = OnAvatarUriChangeReference(model),
      )
    }

    Spacer(Modifier.height(12.dp))
    // The trailing " *" in the label marks the name as required, as with the greeting and long
    // description below.
    OutlinedTextField(
      value = model.name,
      onValueChange = OnNameChangeReference(model),
      label = { Text(stringResource(R.string.field_character_name) + " *") },
      isError = state.nameError != null,
      supportingText = if (state.nameError != null) {
        {
          // This lambda is only built when nameError is non-null, and the !! relies on that check,
          // since state is read again when the text is drawn.
          Text(
            state.nameError!!,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.labelSmall,
          )
        }
      } else {
        // Passing null rather than an empty lambda removes the supporting-text slot, so the field
        // takes no extra height when there is no error.
        null
      },
      singleLine = true,
      modifier = Modifier.fillMaxWidth(),
    )

    CharacterField(
      field = model.intro,
      onValueChange = OnIntroChangeReference(model),
      label = stringResource(R.string.field_intro),
      hint = stringResource(R.string.hint_intro),
      onHintUpdated = InsertIntoIntroReference(model),
    )
    CharacterField(
      field = model.prologue,
      onValueChange = OnPrologueChangeReference(model),
      label = stringResource(R.string.field_prologue),
      hint = stringResource(R.string.hint_prologue),
      onHintUpdated = InsertIntoPrologueReference(model),
    )
    // The greeting is passed a 250 character cap, the only field here given an explicit maxLength.
    CharacterField(
      field = model.greeting,
      onValueChange = OnGreetingChangeReference(model),
      label = stringResource(R.string.field_greeting) + " *",
      hint = stringResource(R.string.helper_greeting),
      onHintUpdated = InsertIntoGreetingReference(model),
      maxLength = 250,
      isError = state.greetingError != null,
      errorText = state.greetingError,
    )
    // minLines = 8 keeps the long description tall even when it is empty.
    CharacterField(
      field = model.longDescription,
      onValueChange = OnLongDescriptionChangeReference(model),
      label = stringResource(R.string.field_long_description) + " *",
      hint = stringResource(R.string.helper_long_description),
      onHintUpdated = InsertIntoLongDescriptionReference(model),
      minLines = 8,
      isError = state.longDescriptionError != null,
      errorText = state.longDescriptionError,
    )

    OutlinedTextField(
      value = model.tags,
      onValueChange = OnTagsChangeReference(model),
      label = { Text(stringResource(R.string.field_tags)) },
      placeholder = { Text(stringResource(R.string.field_tags_placeholder)) },
      supportingText = { Text(stringResource(R.string.hint_tags_supporting)) },
      singleLine = true,
      modifier = Modifier.fillMaxWidth(),
    )

    // The supporting text is a live counter of the bio's length against 500; for example, a 120
    // character bio shows "120 / 500". Nothing in this field stops input past that figure.
    OutlinedTextField(
      value = model.publicBio,
      onValueChange = OnPublicBioChangeReference(model),
      label = { Text(stringResource(R.string.field_public_bio)) },
      placeholder = { Text(stringResource(R.string.hint_public_bio)) },
      supportingText = { Text("${model.publicBio.length} / 500") },
      maxLines = 6,
      minLines = 3,
      modifier = Modifier.fillMaxWidth(),
    )

    NsfwToggleRow(
      isNsfw = model.isNsfw,
      onToggle = OnNsfwChangeReference(model),
    )

    ShareFullDefinitionToggleRow(
      isOn = model.shareFullDefinition,
      onToggle = OnShareFullDefinitionChangeReference(model),
    )

    Spacer(Modifier.height(4.dp))
    GallerySection(
      gallery = model.imageGallery,
      onAddImage = AddGalleryImageReference(model),
      onRemoveImage = RemoveGalleryImageReference(model),
    )

    Spacer(Modifier.height(4.dp))
    ModelSelector(
      inferenceMode = model.inferenceMode,
      selectedModelId = model.modelId,
      onModelSelected = OnModelSelectReference(model),
    )

    // Recomputed on each recomposition from only the four definition fields; name, tags and public
    // bio are not counted. For example, lengths of 300, 40, 60 and 100 give 500.
    val totalChars = model.longDescription.text.length +
      model.intro.text.length +
      model.prologue.text.length +
      model.greeting.text.length
    CharacterProgressBar(totalChars = totalChars)

    Spacer(Modifier.height(12.dp))
    // onSaved fires only if saveCharacter calls onSuccess, so the character snackbar depends on
    // the model's own validation passing.
    Button(
      onClick = { model.saveCharacter(onSuccess = onSaved) },
      modifier = Modifier.fillMaxWidth(),
    ) {
      Text(stringResource(R.string.action_save))
    }

    Spacer(Modifier.height(24.dp))
  }
}

// ── Scenario tab ──────────────────────────────────────────────────────────────

@Composable
internal fun ScenarioCreateTabContent(model: ScenarioCreateViewModel) {
  // The cast rows below are built from this collected list, so characters that arrive later extend
  // the list on the next recomposition.
  val available by model.availableCharacters.collectAsStateWithLifecycle()

  Column(
    modifier = Modifier
      .fillMaxSize()
      .verticalScroll(rememberScrollState())
      .padding(horizontal = 16.dp, vertical = 12.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    // titleError is a plain Boolean here, so the message comes from a fixed string resource rather
    // than from the model.
    OutlinedTextField(
      value = model.title,
      onValueChange = model::onTitleChange,
      label = { Text(stringResource(R.string.field_scenario_title) + " *") },
      isError = model.titleError,
      supportingText = if (model.titleError) {
        { Text(stringResource(R.string.error_title_required)) }
      } else {
        null
      },
      singleLine = true,
      modifier = Modifier.fillMaxWidth(),
    )
    OutlinedTextField(
      value = model.worldDescription,
      onValueChange = model::onWorldDescriptionChange,
      label = { Text(stringResource(R.string.field_world_description)) },
      minLines = 3,
      modifier = Modifier.fillMaxWidth(),
    )
    OutlinedTextField(
      value = model.intro,
      onValueChange = model::onIntroChange,
      label = { Text(stringResource(R.string.field_intro) + " *") },
      minLines = 3,
      modifier = Modifier.fillMaxWidth(),
    )

    Text(
      text = stringResource(R.string.field_cast),
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.labelMedium,
    )
    // Each row's checked state is worked out by membership in castIds, so the checkboxes are only
    // as current as that set.
    available.forEach { character ->
      val selected = character.id in model.castIds
      CreateCastRow(
        character = character,
        selected = selected,
        onToggle = { model.toggleCastMember(character.id) },
      )
    }

    OutlinedTextField(
      value = model.tags,
      onValueChange = model::onTagsChange,
      label = { Text(stringResource(R.string.field_tags)) },
      singleLine = true,
      modifier = Modifier.fillMaxWidth(),
    )
    NsfwToggleRow(
      isNsfw = model.isNsfw,
      onToggle = model::onNsfwChange,
    )

    Spacer(Modifier.height(8.dp))
    // Both buttons take weight(1f), so they split the row width evenly.
    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
      // The "Save private" button passes true to save and the plain Save button passes false.
      // Completion then surfaces through isSaved and the screen-level effect.
      OutlinedButton(
        onClick = { model.save(true) },
        modifier = Modifier.weight(1f),
      ) {
        Text("Save private")
      }
      Button(
        onClick = { model.save(false) },
        modifier = Modifier.weight(1f),
      ) {
        Text(stringResource(R.string.action_save))
      }
    }
    Spacer(Modifier.height(24.dp))
  }
}

// ── Group chat tab ────────────────────────────────────────────────────────────

@Composable
internal fun GroupChatCreateTabContent(model: GroupChatCreateViewModel) {
  // Same collection pattern as the scenario tab, feeding the member checklist.
  val available by model.availableCharacters.collectAsStateWithLifecycle()

  Column(
    modifier = Modifier
      .fillMaxSize()
      .verticalScroll(rememberScrollState())
      .padding(horizontal = 16.dp, vertical = 12.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    OutlinedTextField(
      value = model.title,
      onValueChange = model::onTitleChange,
      label = { Text(stringResource(R.string.field_group_chat_name) + " *") },
      isError = model.titleError,
      supportingText = if (model.titleError) {
        { Text(stringResource(R.string.error_title_required)) }
      } else {
        null
      },
      singleLine = true,
      modifier = Modifier.fillMaxWidth(),
    )
    Text(
      text = stringResource(R.string.field_select_cast),
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.labelMedium,
    )
    // A character is checked when its id is in selectedIds, and a tap goes to toggleCharacter.
    available.forEach { character ->
      val selected = character.id in model.selectedIds
      CreateCastRow(
        character = character,
        selected = selected,
        onToggle = { model.toggleCharacter(character.id) },
      )
    }
    // The count comes from selectedIds.size as a format argument; for example, three ticked rows
    // give the resource formatted with 3.
    Text(
      text = stringResource(R.string.field_group_members_count, model.selectedIds.size),
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.bodySmall,
    )
    Spacer(Modifier.height(8.dp))
    // canSave gates the button, so save() cannot be triggered from here while the model reports
    // false.
    Button(
      onClick = { model.save() },
      enabled = model.canSave,
      modifier = Modifier.fillMaxWidth(),
    ) {
      Text(stringResource(R.string.action_save))
    }
    Spacer(Modifier.height(24.dp))
  }
}

/**
 * Shared by the scenario and group chat tabs to render one selectable character with its avatar
 * and name.
 */
@Composable
private fun CreateCastRow(
  character: app.selderix.android.domain.model.Character,
  selected: Boolean,
  onToggle: () -> Unit,
) {
  // Only the checkbox handles taps; tapping the avatar or name does nothing.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(vertical = 4.dp),
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The new checked value is ignored and onToggle is called instead, so the model's set alone
    // decides the state, which returns through the selected parameter.
    Checkbox(checked = selected, onCheckedChange = { onToggle() })
    AvatarCircle(
      characterId = character.id,
      name = character.name,
      size = 36.dp,
      avatarUri = character.avatarUri,
    )
    Text(character.name, style = MaterialTheme.typography.bodyMedium)
  }
}
