/*
 * Shows the activity notifications list held in NotificationsViewModel's uiState. While loading it
 * shows a spinner, then either an empty message or one row per notification, each followed by a
 * divider. The view model refreshes on every ON_RESUME. The top bar's mark-all-read button is
 * enabled only while some notification is unread. Each row takes its icon and headline from the
 * notification's type, its detail from the actor's name in state.usernames (or the body for system
 * notifications), and a relative age from createdAt.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.filled.ChatBubble
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Mail
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.domain.model.ActivityNotification
import app.selderix.android.domain.model.NotificationType
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationsScreen(
    navController: NavController,
    viewModel: NotificationsViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state triggers
    // recomposition.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Reloads each time the screen comes back to the foreground, the first time included.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a different owner disposes this effect and registers a
    // fresh observer.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refresh()
        }
        // An observer added to an already resumed lifecycle is sent the events up to the current
        // state, so ON_RESUME arrives at once and the first load happens here.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Returned as the effect's disposal result, which runs when the screen leaves composition
        // or the owner changes.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.nav_notifications)) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }, content = NotificationsScreenComposableSingletons.backIcon)
                },
                actions = {
                    TextButton(
                        onClick = viewModel::markAllRead,
                        enabled = state.notifications.any { !it.isRead },
                        content = NotificationsScreenComposableSingletons.markAllReadLabel,
                    )
                }
            )
        }
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // isLoading is checked first, so the empty message appears only once loading has
            // finished with no notifications.
            when {
                state.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                state.notifications.isEmpty() -> Text(
                    stringResource(R.string.notifications_empty),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.align(Alignment.Center),
                )
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    // Keying rows by id keeps each row's state with its notification as the list
                    // changes; LazyColumn requires these ids to be unique.
                    items(state.notifications, key = { it.id }) { n ->
                        NotificationRow(n, state.usernames[n.actorId])
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}

/** Unrecognised type strings count as SYSTEM. */
private fun ActivityNotification.kind(): NotificationType =
    runCatching { NotificationType.valueOf(type) }.getOrDefault(NotificationType.SYSTEM)

/**
 * Builds one list row. An unread notification gets a bold headline and a secondaryContainer
 * background. The supporting line is left out when the detail is empty, for example a SYSTEM
 * notification with an empty body.
 */
@Composable
private fun NotificationRow(n: ActivityNotification, actorName: String?) {
    val kind = n.kind()
    // The when covers every NotificationType constant, so a new constant will not compile until it
    // has a branch here; a type string kind() cannot match shows the Info icon with the body.
    val (icon, text) = when (kind) {
        NotificationType.NEW_FOLLOWER -> Icons.Default.PersonAdd to R.string.notif_new_follower
        NotificationType.CHARACTER_LIKED -> Icons.Default.Favorite to R.string.notif_char_liked
        NotificationType.CHARACTER_COMMENTED -> Icons.Default.ChatBubble to R.string.notif_char_commented
        NotificationType.COMMENT_LIKED -> Icons.Default.ThumbUp to R.string.notif_comment_liked
        NotificationType.COMMENT_REPLIED -> Icons.AutoMirrored.Filled.Reply to R.string.notif_comment_replied
        NotificationType.NEW_DM -> Icons.Default.Mail to R.string.notif_new_dm
        NotificationType.SYSTEM -> Icons.Default.Info to R.string.notif_system
    }
    // A SYSTEM row has no actor; its body is the message.
    val detail = if (kind == NotificationType.SYSTEM) n.body
    else actorName ?: stringResource(R.string.feed_someone)
    ListItem(
        leadingContent = { Icon(icon, contentDescription = null) },
        headlineContent = {
            Text(stringResource(text), fontWeight = if (n.isRead) FontWeight.Normal else FontWeight.Bold)
        },
        supportingContent = { if (detail.isNotEmpty()) Text(detail) },
        trailingContent = { Text(relativeTime(n.createdAt), style = MaterialTheme.typography.labelSmall) },
        colors = if (n.isRead) ListItemDefaults.colors()
        else ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
    )
}

/** "Just now", minutes, hours, "Yesterday", then days; "" when the time can't be read. */
@Composable
private fun relativeTime(createdAt: String): String {
    // OffsetDateTime.parse needs an offset in the string, so a timestamp without one yields an
    // empty label.
    val at = runCatching { OffsetDateTime.parse(createdAt).toInstant() }.getOrNull() ?: return ""
    // toMinutes truncates, and a time in the future gives negative minutes, which shows as just
    // now.
    val minutes = Duration.between(at, Instant.now()).toMinutes()
    // Examples: 90 minutes gives 1 hour ago, 1500 minutes (25 hours) gives yesterday, and 3000
    // minutes gives 3000 / 1440 = 2 days ago.
    return when {
        minutes < 1 -> stringResource(R.string.time_just_now)
        minutes < 60 -> stringResource(R.string.time_minutes_ago, minutes.toInt())
        minutes < 24 * 60 -> stringResource(R.string.time_hours_ago, (minutes / 60).toInt())
        minutes < 48 * 60 -> stringResource(R.string.time_yesterday)
        else -> stringResource(R.string.time_days_ago, (minutes / (24 * 60)).toInt())
    }
}
