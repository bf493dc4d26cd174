/*
 * Renders the Library tab: four tabs (characters, scenarios, group chats, bookmarks) share one
 * LazyColumn, and the selected index decides which items it emits. Lists and publish state come
 * from CharacterListViewModel flows. Two effects forward share URIs and snackbar messages from the
 * view model into the UI. Delete confirmations are driven by local pending-item state, and the
 * publish sheet is driven by the view model's publishSheetCharacter. Each sheet action calls the
 * view model and then dismisses the sheet.
 */
package app.selderix.android.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.GroupChat
import app.selderix.android.domain.model.Scenario
import app.selderix.android.navigation.NavRoutes

/**
 * The Library tab: the user's characters, scenarios, group chats and bookmarks. Character actions
 * (playtest, edit, duplicate, export, publish, delete) come from each card; import from the top bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CharacterListScreen(
    navController: NavController,
    viewModel: CharacterListViewModel = hiltViewModel(),
) {
    // Character loading and the character list both come from uiState. Scenarios, group chats and
    // bookmarks are separate flows.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val scenarios by viewModel.scenarios.collectAsStateWithLifecycle()
    val groupChats by viewModel.groupChats.collectAsStateWithLifecycle()
    val bookmarked by viewModel.bookmarkedCharacters.collectAsStateWithLifecycle()
    // While this is non-null, the publish bottom sheet is shown for that character.
    val publishSheetCharacter by viewModel.publishSheetCharacter.collectAsStateWithLifecycle()
    // Passed through to the character cards as is.
    val publishingCharacterId by viewModel.publishingCharacterId.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // rememberSaveable keeps the chosen tab across activity recreation. The pending deletions
    // below use plain remember, so they are dropped on recreation.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    // Each of these three values opens its own confirmation dialog while it is non-null. Every
    // button and dismiss sets it back to null.
    var characterToDelete by remember { mutableStateOf<Character?>(null) }
    var scenarioToDelete by remember { mutableStateOf<Scenario?>(null) }
    var groupChatToDelete by remember { mutableStateOf<GroupChat?>(null) }

    // Both collectors are keyed on the view model, so they run for the life of this composition
    // and are not restarted on recomposition.
    LaunchedEffect(viewModel) { viewModel.shareUri.collect(ExportUriCollector(context)) }
    LaunchedEffect(viewModel) { viewModel.snackbarMessage.collect(SnackbarMessageCollector(context, snackbarHostState)) }
    // If the user cancels the document picker, uri is null and nothing is imported.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) viewModel.importCharacter(uri)
    }

    // The import button offers the picker two MIME types, JSON and any type, so files whose type
    // is not reported as JSON can still be picked.
    Scaffold(
        topBar = {
            TopAppBar(
                title = libraryTabLabel,
                actions = {
                    TextButton(onClick = { importLauncher.launch(arrayOf("application/json", "*/*")) }, content = importActionText)
                    IconButton(onClick = { navController.navigate(NavRoutes.CreatorProfile.route) }, content = creatorProfileIcon)
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The label order must match the when branches below, indices 0 to 2 and else. Any
            // index above 2 falls through to bookmarks.
            val tabs = listOf(
                R.string.lib_tab_characters,
                R.string.lib_tab_scenarios,
                R.string.lib_tab_group_chats,
                R.string.lib_tab_bookmarked,
            )
            TabRow(selectedTabIndex = selectedTab) {
                tabs.forEachIndexed { i, label ->
                    Tab(selected = selectedTab == i, onClick = { selectedTab = i }, text = { Text(stringResource(label)) })
                }
            }
            // One LazyColumn serves every tab. Switching tabs only changes which items the when
            // emits.
            LazyColumn(Modifier.fillMaxSize(), contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = 8.dp)) {
                when (selectedTab) {
                    0 -> when {
                        // While loading, five placeholder rows are shown in place of the list.
                        uiState.isLoading -> items(5, itemContent = loadingItem)
                        uiState.characters.isEmpty() -> item {
                            EmptyState(stringResource(R.string.empty_characters_title), stringResource(R.string.empty_characters_body)) {
                                // Switches to the Create tab as the bottom bar does, so the Library tab keeps its own stack.
                                Button(onClick = {
                                    navController.navigate(NavRoutes.CharacterCreate.route) {
                                        // This pops back to Discover while saving the screens
                                        // above it, and avoids adding a second Create entry on
                                        // top. When Create was saved before, restoreState brings
                                        // it back.
                                        popUpTo(NavRoutes.Discover.route) { saveState = true }
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                }, content = emptyCharactersButtonText)
                            }
                        }
                        else -> {
                            // Captured once, so the key, the content type and the item content all
                            // index the same list.
                            val characters = uiState.characters
                            // Playtest opens Chat with isPlaytest set, and delete only records the
                            // pending character for the dialog. Publishing goes through
                            // requestPublish on the view model.
                            val content = CharactersTabItemContent(
                                characters,
                                navController,
                                onPlaytest = { navController.navigate(NavRoutes.Chat.createRoute(it.id, isPlaytest = true)) },
                                onEdit = { navController.navigate(NavRoutes.CharacterEdit.createRoute(it.id)) },
                                onDelete = { characterToDelete = it },
                                onDuplicate = DuplicateCharacterAction(viewModel),
                                onExport = ExportCharacterAction(viewModel),
                                onTogglePublish = viewModel::requestPublish,
                                publishingCharacterId = publishingCharacterId,
                            )
                            // Items are addressed by index, and the key factory maps each index to
                            // that character's id.
                            items(
                                characters.size,
                                key = CharactersTabItemKey({ it.id }, characters),
                                contentType = CharactersTabContentType(CharactersTabDefaultContentType, characters),
                            ) { content(this, it) }
                        }
                    }
                    // Uses the same index-keyed pattern as characters. Delete records the scenario
                    // for its confirmation dialog.
                    1 -> if (scenarios.isEmpty()) {
                        emptyText(R.string.empty_scenarios)
                    } else {
                        items(
                            scenarios.size,
                            key = ScenariosTabItemKey({ it.id }, scenarios),
                            contentType = ScenariosTabContentType(ScenariosTabDefaultContentType, scenarios),
                            itemContent = ScenarioItemContent(scenarios) { scenarioToDelete = it },
                        )
                    }
                    // Each group chat row gets navigation and a delete callback that records the
                    // chat for confirmation.
                    2 -> if (groupChats.isEmpty()) {
                        emptyText(R.string.empty_group_chats)
                    } else {
                        val content = GroupChatsTabItemContent(groupChats, navController) { groupChatToDelete = it }
                        items(
                            groupChats.size,
                            key = GroupChatsTabItemKey({ it.id }, groupChats),
                            contentType = GroupChatsTabContentType(GroupChatsTabDefaultContentType, groupChats),
                        ) { content(this, it) }
                    }
                    else -> if (bookmarked.isEmpty()) {
                        // Bookmarks use the default content type object, which returns null for
                        // every item.
                        emptyText(R.string.bookmark_empty)
                    } else {
                        val content = BookmarkedItemContent(bookmarked, navController)
                        items(
                            bookmarked.size,
                            key = BookmarkedItemsKey({ it.id }, bookmarked),
                            contentType = BookmarkedItemsContentType(BookmarkedItemsDefaultContentType, bookmarked),
                        ) { content(this, it) }
                    }
                }
            }
        }
    }

    // There are two destructive choices: delete the character together with its chats, or delete
    // only the character. Both clear the pending value.
    characterToDelete?.let { character ->
        AlertDialog(
            onDismissRequest = { characterToDelete = null },
            title = deleteCharacterTitle,
            text = deleteCharacterBody,
            confirmButton = {
                Column(horizontalAlignment = Alignment.End) {
                    // The view model call runs before the pending value is cleared. The character
                    // was already captured by let, so clearing it afterwards is harmless.
                    TextButton(onClick = { viewModel.deleteCharacterWithChats(character); characterToDelete = null }, content = deleteWithChatsText)
                    TextButton(onClick = { viewModel.deleteCharacterOnly(character); characterToDelete = null }, content = deleteCharacterOnlyText)
                }
            },
            dismissButton = { TextButton(onClick = { characterToDelete = null }, content = cancelCharacterDelete) },
        )
    }
    // A scenario deletion is confirmed with the shared "delete permanently" text.
    scenarioToDelete?.let { scenario ->
        AlertDialog(
            onDismissRequest = { scenarioToDelete = null },
            title = deleteScenarioTitle,
            text = { Text(stringResource(R.string.dialog_delete_permanent)) },
            confirmButton = { TextButton(onClick = { viewModel.deleteScenario(scenario); scenarioToDelete = null }, content = deleteScenarioText) },
            dismissButton = { TextButton(onClick = { scenarioToDelete = null }, content = cancelScenarioDelete) },
        )
    }
    // A group chat deletion uses the same permanent-delete wording as scenarios.
    groupChatToDelete?.let { chat ->
        AlertDialog(
            onDismissRequest = { groupChatToDelete = null },
            title = deleteGroupChatTitle,
            text = { Text(stringResource(R.string.dialog_delete_permanent)) },
            confirmButton = { TextButton(onClick = { viewModel.deleteGroupChat(chat); groupChatToDelete = null }, content = deleteGroupChatText) },
            dismissButton = { TextButton(onClick = { groupChatToDelete = null }, content = cancelGroupDelete) },
        )
    }

    // Publish, unpublish and the draft toggle each call the view model and then
    // dismissPublishSheet, so the sheet closes after any choice. Cancel only dismisses.
    publishSheetCharacter?.let { character ->
        ModalBottomSheet(onDismissRequest = viewModel::dismissPublishSheet) {
            PublishSheetContent(
                character,
                onPublish = { shareFull ->
                    viewModel.publishCharacter(character, shareFull)
                    viewModel.dismissPublishSheet()
                },
                onUnpublish = {
                    viewModel.unpublishCharacter(character)
                    viewModel.dismissPublishSheet()
                },
                onToggleDraft = {
                    viewModel.toggleDraft(character)
                    viewModel.dismissPublishSheet()
                },
                onCancel = viewModel::dismissPublishSheet,
            )
        }
    }
}

/**
 * Visibility choice: the full definition or only the public card. A published character can also
 * be unpublished; the draft switch marks a character draft or ready without going online.
 */
@Composable
private fun PublishSheetContent(
    character: Character,
    onPublish: (shareFullDefinition: Boolean) -> Unit,
    onUnpublish: () -> Unit,
    onToggleDraft: () -> Unit,
    onCancel: () -> Unit,
) {
    // The two cards map to onPublish(true) for the full definition and onPublish(false) for the
    // public card only. A primary border marks whichever option matches the character's current
    // shareFullDefinition.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.publish_share_title), style = MaterialTheme.typography.titleLarge)
        val selected = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
        Card(
            onClick = { onPublish(true) },
            modifier = Modifier.fillMaxWidth(),
            border = if (character.shareFullDefinition) selected else null,
            content = publishFullCardContent,
        )
        Card(
            onClick = { onPublish(false) },
            modifier = Modifier.fillMaxWidth(),
            border = if (!character.shareFullDefinition) selected else null,
            content = publishPublicCardContent,
        )
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.badge_draft), Modifier.weight(1f))
            // The new checked value is ignored. Any tap calls onToggleDraft, which flips the draft
            // state on the view model side.
            Switch(checked = character.isDraft, onCheckedChange = { onToggleDraft() })
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Unpublish is offered only when the character is not a draft. Cancel is always shown.
            if (!character.isDraft) TextButton(onClick = onUnpublish, content = unpublishText)
            TextButton(onClick = onCancel, content = publishCancelText)
        }
    }
}

/**
 * Adds one item showing only a title, with no body and an empty action.
 */
private fun LazyListScope.emptyText(text: Int) = item {
    EmptyState(stringResource(text), null) {}
}

/**
 * When body is null, the body text is left out. The action slot is always invoked, even when it
 * draws nothing.
 */
@Composable
private fun EmptyState(title: String, body: String?, action: @Composable () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        if (body != null) {
            Text(body, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
        }
        action()
    }
}
