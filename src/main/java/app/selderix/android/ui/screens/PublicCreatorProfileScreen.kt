/*
 * Shows another user's public profile from PublicCreatorProfileViewModel's state, collected in a
 * lifecycle-aware way. One lazy list holds a header item with the avatar, the name and three
 * counts, plus follow and message buttons when the profile is not one's own. After the header come
 * a section title and then either three shimmer placeholders while loading or one clickable row
 * per character. A single isLoading flag drives the follow button's label and enabled state as
 * well as the choice between placeholders and rows. The message button navigates only when the
 * ViewModel calls back with a conversation id.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.navigation.NavRoutes
import app.selderix.android.ui.components.AvatarCircle
import app.selderix.android.ui.components.ShimmerBox

/** Another creator: name, follower and following counts, follow and message, and their published characters. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PublicCreatorProfileScreen(
    navController: NavController,
    viewModel: PublicCreatorProfileViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Resolved here, outside the semantics block, because stringResource can only be called from a
    // composable and the semantics lambda is not one.
    val shimmerDescription = stringResource(R.string.profile_shimmer_cd)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.displayName) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                    }
                }
            )
        }
    ) { padding ->
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.padding(padding).fillMaxSize(),
        ) {
            item {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    AvatarCircle(characterId = state.userId, name = state.displayName, size = 80.dp, avatarUri = state.avatarUrl)
                    Text(state.displayName, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(top = 8.dp))
                    Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(32.dp)) {
                        ProfileStat(state.followersCount, stringResource(R.string.social_followers))
                        ProfileStat(state.followingCount, stringResource(R.string.social_following))
                        // The third count is the size of the character list in state, not a
                        // separate field.
                        ProfileStat(state.characters.size, stringResource(R.string.profile_characters))
                    }
                    // Following or messaging oneself makes no sense, so one's own profile has neither.
                    if (!state.isOwnProfile) {
                        Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Disabled while loading so that taps cannot be sent while isLoading
                            // is true.
                            Button(onClick = viewModel::toggleFollow, enabled = !state.isLoading) {
                                // isLoading is tested first, so it wins over the follow state:
                                // with isLoading and isFollowing both true, the button shows the
                                // loading label, not unfollow.
                                Text(stringResource(when {
                                    state.isLoading -> R.string.profile_follow_loading
                                    state.isFollowing -> R.string.action_unfollow
                                    else -> R.string.action_follow
                                }))
                            }
                            // Navigation happens inside the callback, so it happens only if the
                            // ViewModel invokes it with a conversation id.
                            OutlinedButton(onClick = {
                                viewModel.getOrStartConversation { convId ->
                                    navController.navigate(NavRoutes.DmConversation.createRoute(convId))
                                }
                            }) { Text(stringResource(R.string.action_message)) }
                        }
                    }
                }
            }
            item { Text(stringResource(R.string.profile_characters), style = MaterialTheme.typography.titleMedium) }
            // The same isLoading flag as the follow button chooses between placeholders and real
            // rows.
            if (state.isLoading) {
                // Always three placeholders, however many characters later arrive.
                items(3) {
                    // Every placeholder carries the same description, so a screen reader announces
                    // something for each one.
                    ShimmerBox(Modifier.fillMaxWidth().height(64.dp).semantics { contentDescription = shimmerDescription })
                }
            } else {
                // Keyed by character id, so rows keep their identity across updates; lazy lists
                // require keys to be unique, so repeated ids in the list would throw.
                items(state.characters, key = { it.id }) { character ->
                    ListItem(
                        leadingContent = { AvatarCircle(characterId = character.id, name = character.name, size = 44.dp, avatarUri = character.avatarUri) },
                        headlineContent = { Text(character.name) },
                        supportingContent = {
                            if (character.publicBio.isNotBlank()) Text(character.publicBio, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        },
                        modifier = Modifier.clickable { navController.navigate(NavRoutes.CharacterDetail.createRoute(character.id)) },
                    )
                }
            }
        }
    }
}

/** A count above its label, as the creator profiles (this one and the user's own) show them. */
@Composable
internal fun ProfileStat(value: Int, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // A plain string template with no grouping or abbreviation, so 12345 shows as "12345".
        Text("$value", style = MaterialTheme.typography.titleLarge)
        Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
