/*
 * Shows three ranked lists from LeaderboardViewModel behind a tab row. The selected tab index in
 * uiState picks which list is drawn, and tapping a tab reports the chosen LeaderboardTab back to
 * the view model. LeaderboardRow draws each entry as a rank, a name and a score.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.domain.model.LeaderboardEntry

/** Top characters, creators and chatters, one tab each, ranked by score. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeaderboardScreen(
    navController: NavController,
    viewModel: LeaderboardViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The selected index is matched against ordinals. Any index that is neither the characters tab
    // nor the creators tab falls through to the chatters list.
    val entries = when (state.selectedTab) {
        LeaderboardTab.CHARACTERS.ordinal -> state.topCharacters
        LeaderboardTab.CREATORS.ordinal -> state.topCreators
        else -> state.topChatters
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.nav_leaderboard)) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                    }
                }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // Tabs are laid out in LeaderboardTab.entries order, so each tab's position equals its
            // ordinal and the stored index highlights the right tab.
            TabRow(selectedTabIndex = state.selectedTab) {
                LeaderboardTab.entries.forEach { tab ->
                    Tab(
                        selected = state.selectedTab == tab.ordinal,
                        onClick = { viewModel.onTabSelected(tab) },
                        text = {
                            Text(stringResource(when (tab) {
                                LeaderboardTab.CHARACTERS -> R.string.leaderboard_tab_characters
                                LeaderboardTab.CREATORS -> R.string.leaderboard_tab_creators
                                LeaderboardTab.CHATTERS -> R.string.leaderboard_tab_chatters
                            }))
                        },
                    )
                }
            }
            Box(Modifier.weight(1f)) {
                when {
                    // A tab already loaded keeps its list on screen while it reloads.
                    state.isLoading && entries.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                    // Reached once loading has ended with nothing for this tab.
                    entries.isEmpty() -> Text(
                        stringResource(R.string.leaderboard_coming_soon),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.align(Alignment.Center).padding(24.dp),
                    )
                    else -> LazyColumn(Modifier.fillMaxSize()) {
                        // The key joins rank, user id and character id, so two entries collide
                        // only if all three match. For example, rank 3, user u1 and character c9
                        // give "3:u1:c9". Keys must still be unique within the list.
                        items(entries, key = { "${it.rank}:${it.userId}:${it.characterId}" }) { entry ->
                            LeaderboardRow(entry, isCharacter = state.selectedTab == LeaderboardTab.CHARACTERS.ordinal)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one entry with its rank in a fixed 40.dp slot, so names line up, and the score at the end.
 * On the characters tab the character name is shown, falling back to the display name when it is
 * blank. The other tabs always use the display name.
 */
@Composable
private fun LeaderboardRow(entry: LeaderboardEntry, isCharacter: Boolean) {
    ListItem(
        leadingContent = {
            Text("#${entry.rank}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.width(40.dp))
        },
        headlineContent = { Text(if (isCharacter) entry.characterName.ifBlank { entry.displayName } else entry.displayName) },
        trailingContent = { Text("${entry.score}", style = MaterialTheme.typography.titleSmall) },
    )
}
