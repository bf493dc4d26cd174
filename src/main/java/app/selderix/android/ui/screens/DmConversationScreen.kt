/*
 * Shows one direct-message conversation from DmConversationViewModel's uiState: a spinner, an
 * empty note or the message list, with a text field and send button pinned below. The typed draft
 * lives only in this screen; on send it is handed to sendMessage and then cleared. The view model
 * owns the messages and the loading and sending flags. DmBubble draws each message and places it
 * by comparing its sender with the current user id.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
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
import app.selderix.android.domain.model.DirectMessage

/** One conversation: the messages (new ones arrive live), a field and send. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DmConversationScreen(
    navController: NavController,
    viewModel: DmConversationViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so live
    // updates recompose only a visible screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // rememberSaveable keeps the unsent draft across rotation and process recreation, unlike the
    // plain list state below.
    var draft by rememberSaveable { mutableStateOf("") }
    val listState = rememberLazyListState()

    // Follows the newest message, sent or received.
    LaunchedEffect(state.messages.size) {
        // Keyed on the count, so this reruns when a message is added or removed but not when one
        // changes in place. Going from 10 to 11 messages scrolls to index 10. The emptiness check
        // is needed because lastIndex is -1 on an empty list.
        if (state.messages.isNotEmpty()) listState.animateScrollToItem(state.messages.lastIndex)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.otherUserName) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                    }
                }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().imePadding()) {
            // Weight 1f gives the message area all the height left after the input row, and the
            // column's imePadding keeps that row above the keyboard.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // Order matters: while isLoading is true the spinner shows even if messages are
                // already present.
                when {
                    state.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                    state.messages.isEmpty() -> Text(
                        stringResource(R.string.dm_empty),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.align(Alignment.Center),
                    )
                    else -> LazyColumn(
                        state = listState,
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Keys by message id so each bubble keeps its identity as new messages
                        // arrive. Ids must be unique in the list, because LazyColumn rejects
                        // duplicate keys.
                        items(state.messages, key = { it.id }) { msg ->
                            DmBubble(msg, isMine = msg.senderId == state.currentUserId)
                        }
                    }
                }
            }
            Row(
                Modifier.fillMaxWidth().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                OutlinedTextField(
                    value = draft,
                    onValueChange = { draft = it },
                    placeholder = { Text(stringResource(R.string.dm_send_hint)) },
                    maxLines = 4,
                    modifier = Modifier.weight(1f),
                )
                // Clears the draft as soon as it is handed over, without waiting for the send to
                // finish. The button is disabled for a blank draft or while isSending is true, so
                // a second tap cannot send again mid-send.
                IconButton(
                    onClick = { viewModel.sendMessage(draft); draft = "" },
                    enabled = draft.isNotBlank() && !state.isSending,
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.action_send_dm))
                }
            }
        }
    }
}

/** One's own messages on the right in the primary colour, the other's on the left. */
@Composable
private fun DmBubble(msg: DirectMessage, isMine: Boolean) {
    // Own messages are pushed to the end of the row and others to the start.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (isMine) Arrangement.End else Arrangement.Start) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isMine) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
            contentColor = if (isMine) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.widthIn(max = 280.dp),
        ) {
            Text(msg.body, modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp))
        }
    }
}
