/*
 * Shows the social tab as one scrolling list: a coming-soon card, a card of links to other
 * screens, then the activity feed read from the view model's state. The bell in the top bar counts
 * the unread feed entries and opens notifications. The feed reloads by pull to refresh and on each
 * return to the screen. SocialLink draws one link row, and ActivityFeedRow draws one feed entry.
 */
package app.selderix.android.ui.screens

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.navigation.NavRoutes
import app.selderix.android.ui.components.AvatarCircle

/** The social tab: entry points to messages, leaderboard, notifications and plans, then the activity feed. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SocialScreen(
    navController: NavController,
    viewModel: SocialViewModel = hiltViewModel()
) {
    // Collection stops while the screen is below the started state, so the badge and the feed
    // reflect the latest emission only while visible.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The badge counts only entries already loaded into feedItems; for example, five entries with
    // two not read give a badge of "2".
    val unread = state.feedItems.count { !it.isRead }
    // Resolved here because the semantics block below is not a composable context, and
    // stringResource can only be called from one.
    val bellDescription = stringResource(R.string.social_bell_cd)

    // Coming back (from notifications marked read, say) reloads the feed; the first load is the view model's own.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner registers a fresh observer. addObserver replays events up
    // to the current state, so an ON_RESUME also arrives right after registering; the isLoading
    // check skips that refresh while the first load is still running.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && !viewModel.uiState.value.isLoading) viewModel.refresh()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // A DisposableEffect block must end with a disposal result; this call builds it from the
        // same owner and observer.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // The top bar stays fixed, and its padding is handed to the pull-to-refresh box so the list
    // starts below the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = socialTitleText,
                actions = {
                    IconButton(
                        onClick = { navController.navigate(NavRoutes.Notifications.route) },
                        modifier = Modifier.semantics { contentDescription = bellDescription },
                    ) {
                        // At zero unread entries no badge is drawn at all, not a "0".
                        BadgedBox(badge = { if (unread > 0) Badge { Text("$unread") } }) { notificationsIcon() }
                    }
                }
            )
        }
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = viewModel::refresh,
            modifier = Modifier.padding(padding).fillMaxSize(),
        ) {
            // The three fixed items always come first; the last part depends on the load state.
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.fillMaxSize(),
            ) {
                // The card's whole content comes from a shared lambda, so this item adds no layout
                // of its own.
                item { Card(modifier = Modifier.fillMaxWidth(), content = comingSoonCardContent) }
                item {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        // Each link only navigates to its route; the Notifications link goes to
                        // the same route as the bell.
                        SocialLink(Icons.AutoMirrored.Filled.Chat, R.string.nav_direct_messages) {
                            navController.navigate(NavRoutes.DirectMessages.route)
                        }
                        SocialLink(Icons.Default.EmojiEvents, R.string.nav_leaderboard) {
                            navController.navigate(NavRoutes.Leaderboard.route)
                        }
                        SocialLink(Icons.Default.Notifications, R.string.nav_notifications) {
                            navController.navigate(NavRoutes.Notifications.route)
                        }
                        SocialLink(Icons.Default.WorkspacePremium, R.string.nav_subscription) {
                            navController.navigate(NavRoutes.Subscription.route)
                        }
                    }
                }
                item {
                    Text(
                        stringResource(R.string.social_activity_feed),
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }
                when {
                    // Loading is checked before emptiness, so an empty list shows the spinner, not
                    // the empty message, while the first load runs. A pull refresh uses
                    // isRefreshing instead, so the current rows stay visible.
                    state.isLoading -> item {
                        Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }
                    // Otherwise each entry gets its own row keyed by id, and the lazy list
                    // requires those ids to be unique within feedItems.
                    state.feedItems.isEmpty() -> item {
                        Text(
                            stringResource(R.string.social_feed_empty),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                    else -> items(state.feedItems, key = { it.id }) { ActivityFeedRow(it) }
                }
            }
        }
    }
}

/**
 * The clickable modifier makes the whole row the touch target. Both icons have no content
 * description because the headline text already labels the row.
 */
@Composable
private fun SocialLink(icon: ImageVector, @StringRes label: Int, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(stringResource(label)) },
        leadingContent = { Icon(icon, contentDescription = null) },
        trailingContent = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}

/** One feed entry: the actor in bold, what they did, when; unread entries carry a dot. */
@Composable
private fun ActivityFeedRow(item: ActivityFeedItem) {
    // The leading avatar gets the actor's name both as its id and as its name, together with the
    // actor's avatar URL.
    ListItem(
        leadingContent = { AvatarCircle(characterId = item.actorName, name = item.actorName, size = 40.dp, avatarUri = item.actorAvatarUrl) },
        headlineContent = {
            Text(buildAnnotatedString {
                // Builds the headline from parts: actor "Sam", action "followed" and target "Nova"
                // give "Sam followed Nova", with only "Sam" bold.
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(item.actorName) }
                append(" ")
                append(item.action)
                // An empty targetName adds nothing, so the same entry without a target reads "Sam
                // followed" with no trailing space.
                if (item.targetName.isNotEmpty()) append(" ${item.targetName}")
            })
        },
        supportingContent = { if (item.timeAgo.isNotEmpty()) Text(item.timeAgo) },
        trailingContent = {
            if (!item.isRead) Box(Modifier.size(8.dp).background(MaterialTheme.colorScheme.primary, CircleShape))
        },
    )
}
