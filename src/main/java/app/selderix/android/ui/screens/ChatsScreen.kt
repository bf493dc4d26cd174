/*
 * Shows the saved chat conversations as a list with one row per character, a spinner while
 * loading, and an empty message when there are none. ChatsScreen reads the view model's uiState
 * and picks one of those three states. It wires each row's tap to the chat route, and its delete
 * button to deleteConversation followed by an undo snackbar. ConversationRow lays out a single
 * preview, and relativeTime turns its last-message timestamp into a short age label. The
 * millisecond constants are shared by the one-day badge test and the age buckets in relativeTime.
 */
package app.selderix.android.ui.screens

import android.text.format.DateFormat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.navigation.NavRoutes
import app.selderix.android.ui.components.AvatarCircle
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Millisecond units: MINUTE is 60,000, HOUR is 3,600,000 and DAY is 86,400,000. They match the
 * difference of two System.currentTimeMillis values.
 */
private const val MINUTE = 60_000L
private const val HOUR = 60 * MINUTE
private const val DAY = 24 * HOUR

/** Recent conversations, newest first; a row opens its chat, delete offers undo. */
@Composable
fun ChatsScreen(navController: NavController, viewModel: ChatsViewModel = hiltViewModel()) {
    // Collection follows the lifecycle, so state stops updating while the screen is not at least
    // started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered so the same snackbar host, and any snackbar it is showing, survives
    // recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Both texts are resolved here in composition because stringResource is composable and cannot
    // be called from the coroutine launched on delete.
    val deletedText = stringResource(R.string.chats_deleted)
    val undoText = stringResource(R.string.action_undo)

    Scaffold(
        topBar = ChatsScreenComposableSingletons.chatsTopAppBar,
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        when {
            // Loading is tested before emptiness, so an empty list during a load shows the spinner
            // rather than the empty text.
            state.isLoading -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            state.conversations.isEmpty() -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.chats_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            else -> LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                // Rows are keyed by characterId, and LazyColumn rejects duplicate keys. The list
                // must therefore hold at most one preview per character.
                items(state.conversations, key = { it.characterId }) { conversation ->
                    ConversationRow(
                        conversation,
                        onClick = { navController.navigate(NavRoutes.Chat.createRoute(conversation.characterId)) },
                        onDelete = {
                            viewModel.deleteConversation(conversation.characterId)
                            scope.launch {
                                // The conversation is already deleted when the snackbar appears.
                                // showSnackbar suspends until the snackbar is dismissed, times out
                                // or has its action pressed.
                                val result = snackbarHostState.showSnackbar(deletedText, undoText, duration = SnackbarDuration.Short)
                                // Only the undo action calls undoDelete; every other result leaves
                                // the deletion in place.
                                if (result == SnackbarResult.ActionPerformed) viewModel.undoDelete()
                            }
                        },
                    )
                    HorizontalDivider()
                }
            }
        }
    }
}

@Composable
private fun ConversationRow(conversation: ConversationPreview, onClick: () -> Unit, onDelete: () -> Unit) {
    // Read once per composition and shared by the badge test and the age label, so both judge the
    // same instant. It is not state, so the label only changes when the row recomposes for some
    // other reason.
    val now = System.currentTimeMillis()
    ListItem(
        modifier = Modifier.clickable(onClick = onClick),
        leadingContent = {
            AvatarCircle(characterId = conversation.characterId, name = conversation.characterName, avatarUri = conversation.avatarUri)
        },
        headlineContent = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(conversation.characterName, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // "New" marks a conversation active within the last day.
                if (now - conversation.lastMessageTime < DAY) {
                    Spacer(Modifier.width(8.dp))
                    Surface(color = MaterialTheme.colorScheme.primaryContainer, shape = RoundedCornerShape(8.dp)) {
                        ChatsScreenComposableSingletons.chatsNewBadge()
                    }
                }
            }
        },
        supportingContent = {
            Text(conversation.lastMessageContent, maxLines = 2, overflow = TextOverflow.Ellipsis)
        },
        trailingContent = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Relative age, a middle dot, then the total message count of the conversation.
                Text(
                    "${relativeTime(conversation.lastMessageTime, now)} · ${conversation.messageCount}",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                IconButton(onClick = onDelete) {
                    Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.action_delete))
                }
            }
        },
    )
}

@Composable
private fun relativeTime(time: Long, now: Long): String {
    // Age in milliseconds. A timestamp in the future gives a negative age, which lands in the
    // first bucket.
    val age = now - time
    return when {
        age < MINUTE -> stringResource(R.string.time_just_now)
        age < HOUR -> stringResource(R.string.time_minutes_ago, (age / MINUTE).toInt())
        // Hours are truncated, not rounded: an age of 5,400,000 ms (90 minutes) is under DAY and
        // gives 5,400,000 / HOUR = 1.
        age < DAY -> stringResource(R.string.time_hours_ago, (age / HOUR).toInt())
        // Any age from 24 hours up to just under 48 hours reads as yesterday, whatever the
        // calendar date.
        age < 2 * DAY -> stringResource(R.string.time_yesterday)
        // Whole days are truncated, so 3.5 days gives 3. From 7 days on, the timestamp is shown in
        // the device locale's short date format instead.
        age < 7 * DAY -> stringResource(R.string.time_days_ago, (age / DAY).toInt())
        else -> DateFormat.getDateFormat(LocalContext.current).format(Date(time))
    }
}
