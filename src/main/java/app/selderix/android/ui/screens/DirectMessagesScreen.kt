/*
 * Lists the user's direct-message conversations and opens one on tap. DirectMessagesScreen
 * collects the view model's uiState and shows one of three things: a spinner while loading, a
 * two-line empty prompt, or a divided list keyed by conversation id. Each row comes from the
 * file-private ConversationRow, which marks conversations with unread messages with a bold name
 * and a count badge. Navigation is the only action: back pops the stack and a row pushes the
 * conversation route for its id.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Badge
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.domain.model.DmConversation
import app.selderix.android.navigation.NavRoutes
import app.selderix.android.ui.components.AvatarCircle

/** The user's conversations, latest first, each with the other participant and its unread count. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DirectMessagesScreen(
    navController: NavController,
    viewModel: DirectMessagesViewModel = hiltViewModel()
) {
    // Lifecycle-aware collection; the screen recomposes on every new uiState.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.nav_direct_messages)) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                    }
                }
            )
        }
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // The Box lets each state place itself: the spinner and the empty prompt are centred,
            // and the list fills the area.
            when {
                // Loading is checked first, so an empty list while loading shows only the spinner.
                state.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                state.conversations.isEmpty() -> Column(
                    Modifier.align(Alignment.Center).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(stringResource(R.string.dm_empty), style = MaterialTheme.typography.titleMedium)
                    Text(
                        stringResource(R.string.dm_start_conversation),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    // Keys are conversation ids and must be unique within the list. A divider
                    // follows every row, including the last.
                    items(state.conversations, key = { it.id }) { conv ->
                        ConversationRow(conv) { navController.navigate(NavRoutes.DmConversation.createRoute(conv.id)) }
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}

/**
 * File-private, so it does not clash with the ConversationRow of the chats screen, which takes a
 * different parameter type.
 */
@Composable
private fun ConversationRow(conv: DmConversation, onClick: () -> Unit) {
    // Any count above zero means unread. Zero or a negative count gives normal weight and no
    // badge.
    val unread = conv.unreadCount > 0
    // The conversation id is passed as the avatar's characterId, and no avatar URI is given.
    ListItem(
        leadingContent = { AvatarCircle(characterId = conv.id, name = conv.displayName, size = 44.dp) },
        headlineContent = { Text(conv.displayName, fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal) },
        supportingContent = { Text(conv.lastMessage, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        trailingContent = { if (unread) Badge { Text("${conv.unreadCount}") } },
        modifier = Modifier.clickable(onClick = onClick),
    )
}
