/*
 * Draws the chat screen for one character: a message list over an optional wallpaper image, an
 * input row, a top bar with an overflow menu, and bottom sheets and dialogs for message actions,
 * model choice, memories, wallpaper, persona, character info and playtest notes. ChatScreen reads
 * messages, edit state, wallpaper settings and the character from ChatViewModel and passes user
 * actions back to it, while it keeps UI state itself: input text, open menu, open sheet, pending
 * confirmations and the selected message. Two sheets can be driven side by side: the
 * message-actions sheet, shown while selectedMessage is non-null, and one menu sheet chosen by a
 * single ChatSheet value. View-model errors and branch events reach the user through snackbars
 * collected in launched effects. The smaller composables below take the view model or plain
 * callbacks as parameters and hold little state of their own.
 */
package app.selderix.android.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.CallSplit
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.BuildConfig
import app.selderix.android.R
import app.selderix.android.domain.SelderixModels
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.domain.model.SubscriptionTier
import app.selderix.android.domain.usecase.GalleryManager
import app.selderix.android.ui.components.AvatarCircle
import coil3.compose.AsyncImage
import kotlinx.coroutines.launch

/** Models offered by the picker, with their display names. */
private val CHAT_MODELS = listOf(
    SelderixModels.GROQ_FAST to R.string.model_groq_fast,
    SelderixModels.GROQ_LIGHT to R.string.model_light,
    SelderixModels.GROQ_CREATIVE to R.string.model_groq_creative,
    SelderixModels.GROQ_FALLBACK to R.string.model_fallback,
    SelderixModels.OR_FAST to R.string.model_or_fast,
    SelderixModels.OR_CREATIVE to R.string.model_or_creative,
    SelderixModels.OR_PREMIUM to R.string.model_premium,
    SelderixModels.OR_NSFW to R.string.model_nsfw,
    SelderixModels.LOCAL to R.string.model_local,
)

/**
 * Sheets opened from the top bar or its menu; since ChatScreen keeps one nullable value of this
 * type, opening one replaces any other, and null means none is shown.
 */
private enum class ChatSheet { MODEL, MEMORY, WALLPAPER, PERSONA, INFO, NOTES }

/**
 * Opt-in is needed for TopAppBar and ModalBottomSheet. When isPlaytest is true, a notes button
 * appears in the top bar and a banner appears above the messages.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(
    characterId: String,
    isPlaytest: Boolean,
    navController: NavController,
    viewModel: ChatViewModel = hiltViewModel(),
) {
    // Read directly rather than collected and may be null while loading; the title, the message
    // list and the info sheet each handle null separately.
    val character = viewModel.character
    // Flows are collected with lifecycle awareness, so collection pauses while the screen is below
    // the started state.
    val messages by viewModel.messages.collectAsStateWithLifecycle()
    val editing by viewModel.editingMessage.collectAsStateWithLifecycle()
    val wallpaperEnabled by viewModel.wallpaperEnabled.collectAsStateWithLifecycle()
    val wallpaperImageUri by viewModel.wallpaperImageUri.collectAsStateWithLifecycle()
    val wallpaperBlur by viewModel.wallpaperBlur.collectAsStateWithLifecycle()

    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current
    // Resolved here because stringResource is composable and cannot be called inside the click
    // lambdas and coroutines that show these texts.
    val branchedText = stringResource(R.string.chat_branched_new)
    val copiedText = stringResource(R.string.chat_message_copied)
    val regenLimitText = stringResource(R.string.regen_limit_reached)

    // Only the draft text is saveable, so it survives configuration changes; the open menu, sheet,
    // dialogs and selected message fall back to closed when the screen is recreated.
    var input by rememberSaveable { mutableStateOf("") }
    // Kept as a MutableState object rather than a delegate so it can be handed to ChatMessageItem;
    // any non-null value opens the message-actions sheet further down.
    val selectedMessage = remember { mutableStateOf<ChatMessage?>(null) }
    var menuOpen by remember { mutableStateOf(false) }
    var sheet by remember { mutableStateOf<ChatSheet?>(null) }
    var confirmClear by remember { mutableStateOf(false) }
    var confirmNewConversation by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()

    // Keyed on the view model, so each collector starts once and restarts only if a different view
    // model instance arrives; both run for as long as the screen is composed.
    LaunchedEffect(viewModel) { viewModel.errorMessage.collect(SnackbarMessageCollector(snackbarHostState)) }
    LaunchedEffect(viewModel) {
        viewModel.branchEvent.collect(BranchCreatedCollector(snackbarHostState, branchedText, navController))
    }
    // Restarts only when the count changes, so a message whose text changes without adding or
    // removing items does not scroll. With 5 messages it animates to index 4; the guard avoids
    // scrolling to index -1 on an empty list.
    LaunchedEffect(messages.size) { if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1) }
    // Entering edit mode puts the message's text into the input.
    LaunchedEffect(editing) { editing?.let { input = it.content } }

    // Both conditions are needed: wallpaper enabled with a blank URI shows no image and keeps the
    // opaque theme background.
    val showWallpaper = wallpaperEnabled && wallpaperImageUri.isNotBlank()
    // The image is drawn first so the Scaffold is layered on top of it.
    Box(Modifier.fillMaxSize()) {
        if (showWallpaper) {
            // With blur on, the image gets a 16 dp blur; otherwise the modifier chain is left
            // unchanged.
            AsyncImage(
                model = wallpaperImageUri,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize().then(if (wallpaperBlur) Modifier.blur(16.dp) else Modifier),
            )
        }
        // A transparent container lets the wallpaper behind the Scaffold show through; without a
        // wallpaper the theme background is used.
        Scaffold(
            containerColor = if (showWallpaper) Color.Transparent else MaterialTheme.colorScheme.background,
            snackbarHost = { SnackbarHost(snackbarHostState) },
            topBar = {
                TopAppBar(
                    title = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // While the character is loading, the title row stays empty.
                            if (character != null) {
                                AvatarCircle(characterId = character.id, name = character.name, size = 36.dp, avatarUri = character.avatarUri)
                                Spacer(Modifier.width(8.dp))
                                Text(character.name, style = MaterialTheme.typography.titleMedium)
                            }
                        }
                    },
                    navigationIcon = {
                        IconButton(onClick = { navController.popBackStack() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                        }
                    },
                    actions = {
                        if (isPlaytest) {
                            IconButton(onClick = { sheet = ChatSheet.NOTES }) {
                                Icon(Icons.Filled.EditNote, contentDescription = stringResource(R.string.cd_playtest_notes))
                            }
                        }
                        IconButton(onClick = { menuOpen = true }) {
                            Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.cd_more_options))
                        }
                        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                            // Label and action pairs; each item first closes the menu and then
                            // runs its action. The model and memory entries call the view model's
                            // opened hooks before showing their sheets, and the two destructive
                            // entries only raise a confirmation flag.
                            val menu = listOf<Pair<Int, () -> Unit>>(
                                R.string.chat_menu_new_conversation to { confirmNewConversation = true },
                                R.string.chat_menu_clear_chat to { confirmClear = true },
                                R.string.chat_menu_switch_model to { viewModel.onModelPickerOpened(); sheet = ChatSheet.MODEL },
                                R.string.chat_menu_memory to { viewModel.onMemorySheetOpened(); sheet = ChatSheet.MEMORY },
                                R.string.chat_menu_character_info to { sheet = ChatSheet.INFO },
                                R.string.chat_background_title to { sheet = ChatSheet.WALLPAPER },
                                R.string.chat_my_persona to { sheet = ChatSheet.PERSONA },
                            )
                            menu.forEach { (label, action) ->
                                DropdownMenuItem(text = { Text(stringResource(label)) }, onClick = { menuOpen = false; action() })
                            }
                        }
                    },
                )
            },
        ) { padding ->
            Column(Modifier.fillMaxSize().padding(padding).imePadding()) {
                if (isPlaytest) {
                    Surface(color = MaterialTheme.colorScheme.tertiaryContainer, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.chat_playtest_banner), Modifier.padding(8.dp), style = MaterialTheme.typography.labelMedium)
                    }
                }
                // A spinner takes the list's place until the character is loaded, so
                // ChatMessageItem always receives a non-null character.
                if (character == null) {
                    Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                } else {
                    // Id of the newest assistant message that is not a narrator message, or null
                    // if there is none. For [user u1, assistant a1, narrator n1] this is a1,
                    // because n1 is skipped.
                    val lastAssistantId = messages.lastOrNull { it.role == "assistant" && !it.isNarrator }?.id
                    // weight(1f) gives the list all remaining height, which keeps the banners and
                    // the input row pinned at the bottom.
                    LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState) {
                        // Items are built by index; the key helper is given an id selector
                        // together with the list, and the content-type helper is given a default
                        // together with the list.
                        items(
                            messages.size,
                            key = ChatScreenItemKey({ it.id }, messages),
                            contentType = ChatScreenContentType(ChatScreenDefaultContentType, messages),
                        ) { index ->
                            ChatMessageItem(messages, index, lastAssistantId, character, viewModel, selectedMessage)
                        }
                    }
                }
                // isLoading also disables sending and the advance button below.
                if (viewModel.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
                // Banner shown while a message is being edited. Cancel clears the input itself,
                // because the edit effect above only fills the input when editing becomes non-null
                // and does nothing when it returns to null.
                if (editing != null) {
                    Surface(color = MaterialTheme.colorScheme.secondaryContainer, modifier = Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(stringResource(R.string.chat_editing_message), Modifier.weight(1f))
                            IconButton(onClick = { viewModel.cancelEditing(); input = "" }) {
                                Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.chat_cancel_edit))
                            }
                        }
                    }
                }
                // Sending requires non-blank text and no request in progress; the text is handed
                // to sendMessage and then cleared.
                ChatInputRow(
                    input, { input = it }, { Text(stringResource(R.string.chat_input_hint)) },
                    canSend = input.isNotBlank() && !viewModel.isLoading,
                    extraButtons = {
                        IconButton(onClick = { viewModel.advance() }, enabled = !viewModel.isLoading) {
                            Icon(Icons.Filled.FastForward, contentDescription = stringResource(R.string.action_advance))
                        }
                    },
                ) { viewModel.sendMessage(input); input = "" }
            }
        }
    }

    // Sheet for the selected message; dismiss clears the selection, and ActionRow calls it after
    // each action runs.
    selectedMessage.value?.let { msg ->
        val dismiss = { selectedMessage.value = null }
        // Same rule as lastAssistantId: true only for the newest non-narrator assistant message.
        val isLastReply = msg.id == messages.lastOrNull { it.role == "assistant" && !it.isNarrator }?.id
        ModalBottomSheet(onDismissRequest = dismiss) {
            SheetTitle(R.string.chat_message_actions_title)
            ActionRow(Icons.Filled.ContentCopy, R.string.action_copy, null, dismiss) {
                clipboard.setText(AnnotatedString(msg.content))
                // The snackbar is launched in the screen's coroutine scope because showing a
                // snackbar suspends, and click handlers cannot suspend.
                scope.launch { ShowCopiedMessageSnackbar(snackbarHostState, copiedText)() }
            }
            // Editing is offered only for the user's own messages.
            if (msg.role == "user") {
                ActionRow(Icons.Filled.Edit, R.string.action_edit_message, R.string.chat_action_edit_subtitle, dismiss) {
                    viewModel.startEditingMessage(msg)
                }
            }
            // Regenerate and advance are offered only on the newest assistant reply.
            if (isLastReply) {
                ActionRow(Icons.Filled.Refresh, R.string.chat_regenerate, R.string.chat_action_regenerate_subtitle, dismiss) {
                    // canRegen gates regeneration; when it returns false, the limit text is shown
                    // in a snackbar instead.
                    if (viewModel.canRegen()) RegenerateAction(viewModel)()
                    else scope.launch { snackbarHostState.showSnackbar(regenLimitText) }
                }
                ActionRow(Icons.Filled.FastForward, R.string.action_advance, R.string.chat_action_advance_subtitle, dismiss) { viewModel.advance() }
            }
            // Backtrack, branch and delete are offered for every message, whatever its role.
            ActionRow(Icons.AutoMirrored.Filled.Undo, R.string.action_backtrack, R.string.chat_action_backtrack_subtitle, dismiss) {
                viewModel.backtrack(msg)
            }
            ActionRow(Icons.AutoMirrored.Filled.CallSplit, R.string.action_branch, R.string.chat_action_branch_subtitle, dismiss) {
                // Any branch result comes back through branchEvent, whose collector above is given
                // the navigation controller.
                viewModel.branch(msg)
            }
            ActionRow(Icons.Filled.Delete, R.string.chat_action_delete_message, R.string.chat_action_delete_message_subtitle, dismiss) {
                viewModel.deleteMessage(msg)
            }
            // Report checks only the role, so narrator messages with role "assistant" can be
            // reported as well.
            if (msg.role == "assistant") {
                ActionRow(Icons.Filled.Flag, R.string.action_report, R.string.chat_action_report_subtitle, dismiss) { viewModel.reportMessage(msg) }
            }
        }
    }

    // Each menu sheet closes by resetting the single sheet value to null.
    val closeSheet = { sheet = null }
    when (sheet) {
        ChatSheet.MODEL -> ModalBottomSheet(onDismissRequest = closeSheet) { ModelPicker(viewModel, character, closeSheet) }
        ChatSheet.MEMORY -> ModalBottomSheet(onDismissRequest = closeSheet) { MemorySheet(viewModel) }
        ChatSheet.WALLPAPER -> ModalBottomSheet(onDismissRequest = closeSheet) {
            WallpaperSheet(viewModel, character, wallpaperEnabled, wallpaperImageUri, wallpaperBlur, closeSheet)
        }
        ChatSheet.PERSONA -> ModalBottomSheet(onDismissRequest = closeSheet) {
            // Collected only while this sheet is shown.
            val persona by viewModel.characterPersona.collectAsStateWithLifecycle()
            // Saves the edited text and then closes the sheet.
            TextSheet(R.string.chat_my_persona, persona, R.string.chat_persona_hint, R.string.chat_persona_save) {
                viewModel.saveCharacterPersona(it); closeSheet()
            }
        }
        ChatSheet.NOTES -> ModalBottomSheet(onDismissRequest = closeSheet) {
            val notes by viewModel.playtestNotes.collectAsStateWithLifecycle()
            TextSheet(R.string.chat_playtest_notes_title, notes, R.string.chat_playtest_notes_placeholder, R.string.action_save) {
                viewModel.updatePlaytestNotes(it); closeSheet()
            }
        }
        ChatSheet.INFO -> ModalBottomSheet(onDismissRequest = closeSheet) { CharacterInfo(character) }
        null -> Unit
    }

    // ConfirmDialog runs onConfirm and then onDismiss, so confirming also resets the flag that
    // opened it.
    if (confirmClear) {
        ConfirmDialog(R.string.chat_clear_dialog_title, R.string.chat_clear_dialog_body, R.string.action_clear,
            onConfirm = { viewModel.clearChat() }, onDismiss = { confirmClear = false })
    }
    if (confirmNewConversation) {
        ConfirmDialog(R.string.chat_new_convo_dialog_title, R.string.chat_new_convo_dialog_body, R.string.action_start_fresh,
            onConfirm = { viewModel.newConversation() }, onDismiss = { confirmNewConversation = false })
    }
}

/**
 * Sheet heading, padded to line up with the 16 dp horizontal padding the sheet bodies use.
 */
@Composable
internal fun SheetTitle(@StringRes title: Int) {
    Text(stringResource(title), Modifier.padding(horizontal = 16.dp, vertical = 8.dp), style = MaterialTheme.typography.titleLarge)
}

/** A row of the message-actions sheet; every action closes the sheet ([dismiss]). */
@Composable
internal fun ActionRow(icon: ImageVector, @StringRes title: Int, @StringRes subtitle: Int?, dismiss: () -> Unit, onClick: () -> Unit) {
    // onClick runs before dismiss, so the action still sees the selected message; a null subtitle
    // leaves the supporting line out.
    ListItem(
        leadingContent = { Icon(icon, contentDescription = null) },
        headlineContent = { Text(stringResource(title)) },
        supportingContent = subtitle?.let { { Text(stringResource(it)) } },
        modifier = Modifier.clickable { onClick(); dismiss() },
    )
}

/**
 * Check mark goes on the view model's selected model, or on the character's own model when no
 * override is set; if both are null, no row is checked.
 */
@Composable
private fun ModelPicker(viewModel: ChatViewModel, character: Character?, onDismiss: () -> Unit) {
    val selected by viewModel.selectedModel.collectAsStateWithLifecycle()
    val current = selected ?: character?.modelId
    // Model ids serve as list keys, so they must be distinct, because a lazy list rejects
    // duplicate keys.
    val models = CHAT_MODELS.map { it.first }
    SheetTitle(R.string.chat_model_picker_title)
    Text(stringResource(R.string.chat_model_picker_subtitle), Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)
    LazyColumn(Modifier.heightIn(max = 480.dp)) {
        items(
            models.size,
            key = ModelItemKeyMapper({ it }, models),
            contentType = ModelItemContentTypeMapper(ModelNullItemContentType, models),
        ) { index ->
            val (modelId, label) = CHAT_MODELS[index]
            // When the build flag is off, the NSFW model row is disabled and shows the locked
            // subtitle instead of being selectable.
            val locked = modelId == SelderixModels.OR_NSFW && !BuildConfig.NSFW_ENABLED
            ListItem(
                headlineContent = { Text(stringResource(label)) },
                supportingContent = if (locked) { { Text(stringResource(R.string.chat_model_nsfw_locked)) } } else null,
                trailingContent = if (modelId == current) { { Icon(Icons.Filled.Check, contentDescription = null) } } else null,
                modifier = Modifier.clickable(enabled = !locked, onClick = ModelSelectAndDismiss(viewModel::setModelOverride, modelId, onDismiss)),
            )
        }
        // Reset passes a null override, so the check mark falls back to the character's modelId.
        item {
            TextButton(onClick = { viewModel.setModelOverride(null); onDismiss() }, modifier = Modifier.padding(8.dp)) {
                Text(stringResource(R.string.chat_model_reset_default))
            }
        }
    }
}

@Composable
private fun MemorySheet(viewModel: ChatViewModel) {
    val memories by viewModel.memories.collectAsStateWithLifecycle()
    // Until the first tier value arrives, FREE is used.
    val tier by viewModel.userPrefs.subscriptionTier.collectAsStateWithLifecycle(SubscriptionTier.FREE)
    SheetTitle(R.string.memory_sheet_title)
    Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("${stringResource(R.string.memory_count)}: ${memories.size}", style = MaterialTheme.typography.labelLarge)
        // Exhaustive over the tiers; PRO and FOUNDER share the unlimited text.
        val tierText = when (tier) {
            SubscriptionTier.FREE -> R.string.memory_tier_free
            SubscriptionTier.PLUS -> R.string.memory_tier_plus
            SubscriptionTier.PRO, SubscriptionTier.FOUNDER -> R.string.memory_tier_unlimited
        }
        Text(stringResource(tierText), style = MaterialTheme.typography.bodySmall)
        // Empty memories show a message instead of the list.
        if (memories.isEmpty()) {
            Text(stringResource(R.string.memory_empty), Modifier.padding(vertical = 16.dp))
        } else {
            LazyColumn(Modifier.heightIn(max = 400.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(
                    memories.size,
                    key = MemoryItemKeyMapper({ it.id }, memories),
                    contentType = MemoryItemContentTypeMapper(MemoryNullItemContentType, memories),
                ) { index -> MemoryItemContent(memories, index) }
            }
        }
        // Disabled when there is nothing to clear.
        TextButton(onClick = { viewModel.clearMemories() }, enabled = memories.isNotEmpty()) { Text(stringResource(R.string.memory_clear)) }
    }
}

/**
 * Choices start with "" for "none", followed by the chosen image, the avatar and the gallery.
 * filterIndexed keeps index 0 even though it is blank but drops the other blanks, and distinct
 * removes repeats. Example: chosen "", avatar "a", gallery ["a","b"] gives ["","","a","a","b"],
 * then ["","a","a","b"], then ["","a","b"]. A null gallery is parsed as "[]". Every control
 * applies its change to the view model at once.
 */
@Composable
private fun WallpaperSheet(
    viewModel: ChatViewModel,
    character: Character?,
    wallpaperEnabled: Boolean,
    wallpaperImageUri: String,
    wallpaperBlur: Boolean,
    onDone: () -> Unit,
) {
    // A cancelled pick returns null and changes nothing; a picked image is stored and turns the
    // wallpaper on if it was off.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            viewModel.setWallpaperImageUri(uri.toString())
            if (!wallpaperEnabled) viewModel.setWallpaperEnabled(true)
        }
    }
    // "" is the "none" entry, then the chosen image, the character's avatar and gallery.
    val choices = (listOf("", wallpaperImageUri, character?.avatarUri.orEmpty()) +
        GalleryManager.parseGallery(character?.imageGallery ?: "[]")).filterIndexed { i, uri -> i == 0 || uri.isNotBlank() }.distinct()
    SheetTitle(R.string.chat_background_title)
    Column(Modifier.padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The label follows the switch state.
            Text(stringResource(if (wallpaperEnabled) R.string.chat_wallpaper_on else R.string.chat_wallpaper_off), Modifier.weight(1f))
            Switch(checked = wallpaperEnabled, onCheckedChange = viewModel::setWallpaperEnabled)
        }
        // Each choice item is given the current settings plus setters for the enabled flag and the
        // image URI. ChatBackgroundDefaultContentType always returns null, so all choices share
        // one content type.
        LazyRow {
            items(
                choices.size,
                key = ChatBackgroundItemKey({ it }, choices),
                contentType = ChatBackgroundContentType(ChatBackgroundDefaultContentType, choices),
            ) { index ->
                ChatBackgroundItemContent(choices, wallpaperEnabled, wallpaperImageUri, viewModel::setWallpaperEnabled, viewModel::setWallpaperImageUri)(this, index)
            }
        }
        // The picker is limited to images.
        TextButton(onClick = { picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }) {
            Text(stringResource(R.string.chat_background_select_image))
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.chat_background_blur), Modifier.weight(1f))
            Switch(checked = wallpaperBlur, onCheckedChange = viewModel::setWallpaperBlur)
        }
        // Done only closes the sheet, since every setting has already been written.
        Button(onClick = onDone, modifier = Modifier.align(Alignment.End).padding(vertical = 8.dp)) {
            Text(stringResource(R.string.chat_background_done))
        }
    }
}

/** Persona and playtest notes: a text field saved by one button. */
@Composable
private fun ColumnScope.TextSheet(@StringRes title: Int, initial: String, @StringRes hint: Int, @StringRes save: Int, onSave: (String) -> Unit) {
    // Keyed on initial, so a new stored value, for example one that arrives after the sheet opens,
    // replaces whatever is typed.
    var text by remember(initial) { mutableStateOf(initial) }
    SheetTitle(title)
    OutlinedTextField(
        value = text,
        onValueChange = { text = it },
        placeholder = { Text(stringResource(hint)) },
        minLines = 4,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
    )
    // align(Alignment.End) is available only inside a ColumnScope, which is why this function is
    // an extension on it.
    Button(onClick = { onSave(text) }, modifier = Modifier.align(Alignment.End).padding(16.dp)) { Text(stringResource(save)) }
}

@Composable
private fun CharacterInfo(character: Character?) {
    // With no character loaded, the info sheet is empty.
    if (character == null) return
    Column(Modifier.padding(horizontal = 16.dp).verticalScroll(rememberScrollState())) {
        SheetTitle(R.string.chat_menu_character_info)
        // Blank fields are skipped together with their labels.
        listOf(
            R.string.chat_info_character_definition to character.longDescription,
            R.string.chat_info_intro to character.intro,
            R.string.chat_info_prologue to character.prologue,
        ).filter { it.second.isNotBlank() }.forEach { (label, text) ->
            Text(stringResource(label), Modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleSmall)
            Text(text, style = MaterialTheme.typography.bodyMedium)
        }
        // Leaves space below the last field at the end of the scroll.
        Spacer(Modifier.padding(16.dp))
    }
}

/**
 * Confirm runs onConfirm and then onDismiss; Cancel and outside taps run only onDismiss.
 */
@Composable
internal fun ConfirmDialog(@StringRes title: Int, @StringRes body: Int, @StringRes confirm: Int, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(title)) },
        text = { Text(stringResource(body)) },
        confirmButton = { TextButton(onClick = { onConfirm(); onDismiss() }) { Text(stringResource(confirm)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) } },
    )
}
