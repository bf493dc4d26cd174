/*
 * Renders the signed-in creator's own profile page as one scrolling list. It collects three view
 * model flows (display name, avatar URI and the character list state) and derives published and
 * draft counts from that list on each recomposition. A header with avatar, name, stats and an edit
 * button is always present. The part below it switches between a spinner, empty text and one row
 * per character. Rows and the edit button only navigate, to character detail and to settings
 * respectively.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.navigation.NavRoutes
import app.selderix.android.ui.components.AvatarCircle
import app.selderix.android.ui.components.TierBadge

/** One's own creator profile: name and avatar, character counts, edit profile, and one's characters. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreatorProfileScreen(
    navController: NavController,
    viewModel: CreatorProfileViewModel = hiltViewModel()
) {
    val displayName by viewModel.displayName.collectAsStateWithLifecycle()
    val avatarUri by viewModel.userAvatarUri.collectAsStateWithLifecycle()
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Drafts are derived as total minus this count, so the three stats always add up. With an
    // empty list all three are zero.
    val published = state.characters.count { !it.isDraft }

    Scaffold(
        topBar = {
            TopAppBar(
                title = CreatorProfileScreenComposableSingletons.creatorProfileTitle,
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }, content = CreatorProfileScreenComposableSingletons.creatorBackIcon)
                }
            )
        }
    ) { padding ->
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.padding(padding).fillMaxSize(),
        ) {
            // The header item comes before the loading check, so it stays visible during a load,
            // with stats computed from whatever list is current.
            item {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    // The display name is passed as both the characterId and the name of
                    // AvatarCircle.
                    AvatarCircle(characterId = displayName, name = displayName, size = 80.dp, avatarUri = avatarUri)
                    Text(displayName, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(top = 8.dp))
                    Row(Modifier.padding(vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(32.dp)) {
                        ProfileStat(state.characters.size, stringResource(R.string.creator_stat_total))
                        ProfileStat(published, stringResource(R.string.creator_stat_published))
                        ProfileStat(state.characters.size - published, stringResource(R.string.creator_stat_drafts))
                    }
                    // Edit profile leads to the general settings route.
                    Button(
                        onClick = { navController.navigate(NavRoutes.Settings.route) },
                        content = CreatorProfileScreenComposableSingletons.creatorEditProfileButtonText,
                    )
                }
            }
            // The section header is also emitted unconditionally, above whichever of the three
            // states follows.
            item(content = CreatorProfileScreenComposableSingletons.creatorCharactersHeader)
            // Only the part under the headers switches. Loading wins over an empty list, so the
            // empty text appears only once loading has ended.
            when {
                state.isLoading -> item { CircularProgressIndicator() }
                state.characters.isEmpty() -> item(content = CreatorProfileScreenComposableSingletons.creatorEmptyText)
                else -> items(state.characters, key = { it.id }) { character ->
                    ListItem(
                        leadingContent = { AvatarCircle(characterId = character.id, name = character.name, size = 44.dp, avatarUri = character.avatarUri) },
                        headlineContent = { Text(character.name) },
                        supportingContent = {
                            Text(stringResource(if (character.isDraft) R.string.badge_draft else R.string.badge_published))
                        },
                        trailingContent = { TierBadge(character) },
                        modifier = Modifier.clickable { navController.navigate(NavRoutes.CharacterDetail.createRoute(character.id)) },
                    )
                }
            }
        }
    }
}
