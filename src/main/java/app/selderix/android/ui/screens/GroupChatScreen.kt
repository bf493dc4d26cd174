/*
 * Shows a group chat: it collects the chat, its cast, its messages, the character currently typing
 * and the message being edited from GroupChatViewModel, and draws them as a list above an input
 * row. Setting selectedMessage opens a bottom sheet of actions that call back into the view model.
 * Errors and branch events arrive as flows and share one snackbar host; a branch event then
 * navigates to the new chat. GroupChatMessageBubble strips the bold speaker prefix from a reply
 * and draws the reply under that speaker's name and avatar. ChatInputRow and TypingRow are input
 * and typing-indicator pieces that other chat screens can reuse.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallSplit
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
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
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.ui.components.AvatarCircle
import kotlinx.coroutines.launch

/** The "**Name:** " prefix under which group and scenario replies are stored. */
private val SPEAKER_PREFIX = Regex("""^\*\*(.+?):\*\*\s*""")

/**
 * Collected view-model flows drive the header, list and input, while local state tracks the draft,
 * the selected message, the overflow menu and the two confirmation dialogs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupChatScreen(
    groupChatId: String,
    navController: NavController,
    viewModel: GroupChatViewModel = hiltViewModel(),
) {
    val groupChat by viewModel.groupChat.collectAsStateWithLifecycle()
    // Kept as a State object rather than a delegated value, so the same State can be handed to
    // GroupChatItemContent below.
    val charactersState = viewModel.characters.collectAsStateWithLifecycle()
    val messages by viewModel.messages.collectAsStateWithLifecycle()
    val typing by viewModel.typingCharacter.collectAsStateWithLifecycle()
    val editing by viewModel.editingMessage.collectAsStateWithLifecycle()

    // One host is shared by the error collector, the branch collector and the copy action, so
    // their snackbars queue in the same place.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current
    // Read here during composition because the collectors and click handlers that use these
    // strings run outside it, where stringResource cannot be called.
    val branchedText = stringResource(R.string.chat_branched_new)
    val copiedText = stringResource(R.string.chat_message_copied)

    var input by rememberSaveable { mutableStateOf("") }
    // A MutableState rather than a delegate, so GroupChatItemContent can set it. Any non-null
    // value opens the action sheet below, and null closes it.
    val selectedMessage = remember { mutableStateOf<ChatMessage?>(null) }
    var menuOpen by remember { mutableStateOf(false) }
    var confirmClear by remember { mutableStateOf(false) }
    var confirmNewConversation by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()

    // Keyed on the view model, so each collector starts once and restarts only if a different view
    // model instance arrives.
    LaunchedEffect(viewModel) { viewModel.errorMessage.collect(SnackbarMessageCollector(snackbarHostState)) }
    LaunchedEffect(viewModel) {
        // For each branch event the collector awaits showSnackbar first, so navigation to the new
        // chat happens only after the snackbar is dismissed.
        viewModel.branchEvent.collect(GroupChatBranchCollector(snackbarHostState, branchedText, navController))
    }
    // Reruns on each change in message count and scrolls to the last index, for example index 4
    // when the fifth message arrives.
    LaunchedEffect(messages.size) { if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1) }
    // When a message is chosen for editing, its text replaces the draft. When editing returns to
    // null this effect does nothing, which is why the cancel button clears the draft itself.
    LaunchedEffect(editing) { editing?.let { input = it.content } }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // Falls back to the generic title while groupChat is still null.
                        Text(groupChat?.title ?: stringResource(R.string.screen_group_chat), style = MaterialTheme.typography.titleMedium)
                        Text(
                            stringResource(R.string.members_count, charactersState.value.size),
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                },
                navigationIcon = { IconButton(onClick = { navController.popBackStack() }, content = backIcon) },
                actions = {
                    IconButton(onClick = { menuOpen = true }, content = groupMoreOptionsIcon)
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // A null group chat counts as unpublished, so the menu then offers
                        // Publish. Only an explicit isDraft of false offers Unpublish.
                        val published = groupChat?.isDraft == false
                        DropdownMenuItem(
                            text = if (published) unpublishButton else publishButton,
                            onClick = {
                                menuOpen = false
                                if (published) viewModel.unpublishGroupChat() else viewModel.publishGroupChat()
                            },
                        )
                        // These two items only open a confirmation dialog; the view model is
                        // called from that dialog's confirm button.
                        DropdownMenuItem(text = newConversationMenuItem, onClick = { menuOpen = false; confirmNewConversation = true })
                        DropdownMenuItem(text = clearChatMenuItem, onClick = { menuOpen = false; confirmClear = true })
                    }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).imePadding()) {
            // This is the id of the last reply from the assistant that is not the narrator, or
            // null when there is none. It is handed to each item below.
            val lastAssistantId = messages.lastOrNull { it.role == "assistant" && !it.isNarrator }?.id
            LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState) {
                // With no messages, a placeholder item is shown instead, and items with a count of
                // zero adds nothing.
                if (messages.isEmpty()) {
                    item { Text(stringResource(R.string.group_chat_placeholder), Modifier.padding(16.dp)) }
                }
                // Items are addressed by index, and the key and content type for each index are
                // looked up in the same messages list.
                items(
                    messages.size,
                    key = ItemKeyLookup({ it.id }, messages),
                    contentType = ContentTypeLookup(NullItemContentType, messages),
                ) { index ->
                    GroupChatItemContent(messages, lastAssistantId, viewModel, charactersState, selectedMessage)(this, index)
                }
            }
            // The typing row shows while a character's reply is pending, between the list and the
            // input.
            typing?.let { TypingRow(it) }
            if (editing != null) {
                Surface(color = MaterialTheme.colorScheme.secondaryContainer, modifier = Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(R.string.chat_editing_message), Modifier.weight(1f))
                        // Cancelling clears the draft here because the editing effect above leaves
                        // input untouched when editing returns to null.
                        IconButton(onClick = { viewModel.cancelEditing(); input = "" }, content = cancelEditIcon)
                    }
                }
            }
            // Sending is allowed only for a non-blank draft while no character is typing. The
            // trailing lambda is onSend: it hands the draft to the view model and then clears the
            // field.
            ChatInputRow(input, { input = it }, groupChatHint, canSend = input.isNotBlank() && typing == null) {
                viewModel.sendMessage(input); input = ""
            }
        }
    }

    selectedMessage.value?.let { msg ->
        val dismiss = { selectedMessage.value = null }
        // Each action row receives dismiss along with its action.
        ModalBottomSheet(onDismissRequest = dismiss) {
            SheetTitle(R.string.chat_message_actions_title)
            ActionRow(Icons.Filled.ContentCopy, R.string.action_copy, null, dismiss) {
                clipboard.setText(AnnotatedString(msg.content))
                // Launched in the scope from rememberCoroutineScope, which is cancelled when this
                // screen leaves composition.
                scope.launch { ShowCopiedMessageSnackbar(snackbarHostState, copiedText)() }
            }
            // Only the user's own messages offer editing. The chosen message then fills the input
            // through the editing effect above.
            if (msg.role == "user") {
                ActionRow(Icons.Filled.Edit, R.string.action_edit_message, R.string.chat_action_edit_subtitle, dismiss) {
                    viewModel.startEditingMessage(msg)
                }
            }
            // Uses the same test as lastAssistantId, so regeneration is offered only for the
            // latest non-narrator assistant reply.
            if (msg.id == messages.lastOrNull { it.role == "assistant" && !it.isNarrator }?.id) {
                // The view model refuses past the daily limit and says so through errorMessage.
                ActionRow(Icons.Filled.Refresh, R.string.chat_regenerate, R.string.chat_action_regenerate_subtitle, dismiss) {
                    viewModel.regenerate()
                }
            }
            // Backtrack, branch and delete are offered for every message, whatever its role.
            ActionRow(Icons.AutoMirrored.Filled.Undo, R.string.action_backtrack, R.string.chat_action_backtrack_subtitle, dismiss) {
                viewModel.backtrack(msg)
            }
            ActionRow(Icons.AutoMirrored.Filled.CallSplit, R.string.action_branch, R.string.chat_action_branch_subtitle, dismiss) {
                viewModel.branch(msg)
            }
            ActionRow(Icons.Filled.Delete, R.string.chat_action_delete_message, R.string.chat_action_delete_message_subtitle, dismiss) {
                viewModel.deleteMessage(msg)
            }
            // Reporting is offered for any assistant message, narrator ones included, since only
            // the role is checked.
            if (msg.role == "assistant") {
                ActionRow(Icons.Filled.Flag, R.string.action_report, R.string.chat_action_report_subtitle, dismiss) { viewModel.reportMessage(msg) }
            }
        }
    }

    // Confirming clears the chat and closes the dialog; dismissing only closes it.
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            title = clearChatTitle,
            text = clearChatBody,
            confirmButton = { TextButton(onClick = { viewModel.clearChat(); confirmClear = false }, content = actionClearButton) },
            dismissButton = { TextButton(onClick = { confirmClear = false }, content = cancelButton) },
        )
    }
    // Follows the same pattern as the clear dialog but calls newConversation on confirm.
    if (confirmNewConversation) {
        AlertDialog(
            onDismissRequest = { confirmNewConversation = false },
            title = newConvoDialogTitle,
            text = newConvoBody,
            confirmButton = {
                TextButton(onClick = { viewModel.newConversation(); confirmNewConversation = false }, content = startFreshButton)
            },
            dismissButton = { TextButton(onClick = { confirmNewConversation = false }, content = cancelDialogButton) },
        )
    }
}

/** The input under a chat: the text field, any [extraButtons], and Send. */
@Composable
internal fun ChatInputRow(
    input: String,
    onInputChange: (String) -> Unit,
    placeholder: @Composable () -> Unit,
    canSend: Boolean,
    extraButtons: @Composable () -> Unit = {},
    onSend: () -> Unit,
) {
    // Any extra buttons sit between the field and Send. The field grows up to five lines and then
    // scrolls.
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(value = input, onValueChange = onInputChange, placeholder = placeholder, modifier = Modifier.weight(1f), maxLines = 5)
        extraButtons()
        IconButton(onClick = onSend, enabled = canSend) {
            Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.cd_send))
        }
    }
}

/** The character whose reply is pending, shown above the input. */
@Composable
internal fun TypingRow(character: Character) {
    // Draws a 24.dp avatar, then the name and the typing label joined by a middle dot.
    Row(Modifier.padding(horizontal = 12.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        AvatarCircle(characterId = character.id, name = character.name, size = 24.dp, avatarUri = character.avatarUri)
        Spacer(Modifier.width(8.dp))
        Text(
            "${character.name} · ${stringResource(R.string.group_chat_typing)}",
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * A message of a group chat (and of a scenario): a reply stored as "**Name:** text" is drawn by
 * [MessageBubble] beside that character's avatar, under its name and without the prefix; the
 * user's messages and the narrator's are drawn as in the single chat. The small regenerate button
 * shows under the last reply and is disabled while [onRegenerate] is null.
 */
@Composable
fun GroupChatMessageBubble(
    msg: ChatMessage,
    characters: List<Character>,
    isLast: Boolean,
    onLongClick: () -> Unit,
    onRegenerate: (() -> Unit)?,
) {
    // Only non-narrator assistant replies are checked for a prefix. For "**Ava:** Hi there" the
    // lazy group stops at the first ":**", which gives the name "Ava" and a match range covering
    // "**Ava:** ".
    val match = if (msg.role == "assistant" && !msg.isNarrator) SPEAKER_PREFIX.find(msg.content) else null
    val name = match?.groupValues?.get(1)
    // A name no longer in the cast still gets a lettered avatar of its own.
    val speaker = characters.find { it.name == name }
        ?: Character(id = name.orEmpty(), name = name.orEmpty(), longDescription = "", intro = "", prologue = "", greeting = "")
    Column {
        // The name label appears only when a prefix was found, so user and narrator messages carry
        // none.
        if (name != null) {
            Text(
                name,
                Modifier.padding(start = 52.dp, top = 4.dp),
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Bold,
            )
        }
        // Removing the match range leaves only the reply text, which is "Hi there" in the example.
        // MessageBubble's own regenerate is turned off because this composable draws its own
        // button below.
        MessageBubble(
            msg = if (match != null) msg.copy(content = msg.content.removeRange(match.range)) else msg,
            character = speaker,
            showRegenerate = false,
            onLongClick = onLongClick,
            onRegenerate = null,
        )
        // On the last reply the button stays visible even when onRegenerate is null; it is only
        // disabled.
        if (isLast) {
            IconButton(
                onClick = { onRegenerate?.invoke() },
                enabled = onRegenerate != null,
                modifier = Modifier.padding(start = 40.dp),
                content = regenerateIcon,
            )
        }
    }
}
