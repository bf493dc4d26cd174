/*
 * Runs a scenario chat. It collects the scenario, its cast, the messages and the character now
 * typing from ScenarioViewModel. These appear as a top bar with publish or unpublish and clear
 * actions, a row of cast avatars, the message list and an input row. Sending hands the text to the
 * ViewModel and empties the field, and errors from the ViewModel arrive as snackbars. Clearing the
 * chat first asks for confirmation through a dialog.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.ui.components.AvatarCircle

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScenarioDetailScreen(
    scenarioId: String,
    navController: NavController,
    viewModel: ScenarioViewModel = hiltViewModel(),
) {
    val scenario by viewModel.scenario.collectAsStateWithLifecycle()
    // Kept as a State object rather than delegated, because the State itself, not its value, is
    // passed to each message item below.
    val charactersState = viewModel.characters.collectAsStateWithLifecycle()
    val messages by viewModel.messages.collectAsStateWithLifecycle()
    val typing by viewModel.typingCharacter.collectAsStateWithLifecycle()

    val snackbarHostState = remember { SnackbarHostState() }
    // rememberSaveable keeps the draft text across configuration changes and process recreation.
    var input by rememberSaveable { mutableStateOf("") }
    // Uses plain remember, so an open confirmation dialog is closed after a configuration change.
    var confirmClear by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()

    // Keyed on the ViewModel, so one collection runs for as long as this screen is composed; each
    // error is handed to a ScenarioSnackbarCollector built on the host state.
    LaunchedEffect(viewModel) { viewModel.errorMessage.collect(ScenarioSnackbarCollector(snackbarHostState)) }
    // Keyed on the count rather than the list, so a change that keeps the size does not scroll;
    // going from 4 to 5 messages scrolls to index 4. List indices equal message indices only
    // because the intro item appears just when the list is empty, and the empty check avoids index
    // -1.
    LaunchedEffect(messages.size) { if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1) }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(scenario?.title ?: stringResource(R.string.screen_scenario_detail), style = MaterialTheme.typography.titleMedium)
                        Text(
                            stringResource(R.string.badge_scenario),
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                    }
                },
                actions = {
                    scenario?.let { s ->
                        TextButton(onClick = { if (s.isDraft) viewModel.publishScenario() else viewModel.unpublishScenario() }) {
                            // Uses the same isDraft test as the click above, so a draft offers
                            // publish and a published scenario offers unpublish.
                            Text(stringResource(if (s.isDraft) R.string.action_publish else R.string.action_unpublish))
                        }
                    }
                    IconButton(onClick = { confirmClear = true }) {
                        Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.chat_menu_clear_chat))
                    }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).imePadding()) {
            CastRow(charactersState.value)
            LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState) {
                if (messages.isEmpty()) {
                    // Before the openings are stored (or with no cast), the intro stands alone.
                    item {
                        // A missing or blank intro falls back to the placeholder string.
                        Text(
                            scenario?.intro?.takeIf { it.isNotBlank() } ?: stringResource(R.string.scenario_detail_placeholder),
                            Modifier.padding(16.dp),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                // Built by index; the key and content-type helpers receive this same messages
                // list, so they must match the list being shown.
                items(
                    messages.size,
                    key = ScenarioMessageKeyFunction({ it.id }, messages),
                    contentType = ScenarioMessageContentTypeFunction(ScenarioMessageNullContentType, messages),
                ) { index -> ScenarioMessageItem(messages, charactersState, index) }
            }
            // Shown only while some character is typing.
            typing?.let { TypingRow(it) }
            // Sending needs non-blank text and a null typing value, so the user cannot send while
            // a character is typing.
            ChatInputRow(input, { input = it }, { Text(stringResource(R.string.chat_input_hint)) }, canSend = input.isNotBlank() && typing == null) {
                // The field is cleared right after the text is handed over, whatever the send's
                // outcome.
                viewModel.sendMessage(input); input = ""
            }
        }
    }

    // Placed outside the Scaffold so the dialog overlays the whole screen.
    if (confirmClear) {
        ConfirmDialog(R.string.chat_clear_title, R.string.chat_clear_body, R.string.action_clear,
            onConfirm = { viewModel.clearChat() }, onDismiss = { confirmClear = false })
    }
}

/** The scenario's cast: avatar and name of each character. */
@Composable
private fun CastRow(cast: List<Character>) {
    // An empty cast adds nothing, not even the vertical padding, so the message list starts right
    // under the top bar.
    if (cast.isEmpty()) return
    LazyRow(
        Modifier.fillMaxWidth().padding(vertical = 8.dp),
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(cast, key = { it.id }) { c ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                AvatarCircle(characterId = c.id, name = c.name, size = 40.dp, avatarUri = c.avatarUri)
                Text(c.name, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/** A scenario message: the narrator's intro, a cast member's "**Name:**" reply, or the user's; no actions. */
@Composable
fun ScenarioMessageBubble(message: ChatMessage, characters: List<Character>) {
    GroupChatMessageBubble(message, characters, false, {}, null)
}
