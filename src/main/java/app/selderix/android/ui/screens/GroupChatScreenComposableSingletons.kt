/*
 * Defines reusable composable slot lambdas for a group chat screen: icons for the top bar and
 * message actions, plus text for the clear-chat and new-conversation dialogs, their buttons and
 * the overflow menu entries. Each is a top-level val, so callers pass the same lambda instance on
 * every recomposition instead of allocating a new one. All text comes from string resources
 * resolved at composition time, so it follows the current locale. Values typed RowScope.() -> Unit
 * fit slots that lay their content out in a row, such as Material3 button content; the rest are
 * plain () -> Unit slots.
 */
package app.selderix.android.ui.screens

import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.selderix.android.R

/**
 * Sized to 16dp and tinted onSecondaryContainer so it reads against a secondary-container
 * background; the contentDescription lets screen readers announce the cancel action.
 */
internal val cancelEditIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(R.string.chat_cancel_edit),
        modifier = Modifier.size(16.dp),
        tint =
            MaterialTheme.colorScheme
                .onSecondaryContainer,
    )
}

internal val clearChatTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.chat_clear_title))
}

internal val clearChatBody: @Composable () -> Unit = {
    Text(stringResource(R.string.chat_clear_body))
}

/**
 * The error color marks clearing as destructive, setting it apart from the neutral cancel label.
 */
internal val actionClearButton: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.action_clear),
        color = MaterialTheme.colorScheme.error,
    )
}

internal val cancelButton: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_cancel))
}

internal val newConvoDialogTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.chat_new_convo_dialog_title))
}

internal val newConvoBody: @Composable () -> Unit = {
    Text(stringResource(R.string.group_chat_new_convo_body))
}

internal val startFreshButton: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_start_fresh))
}

internal val cancelDialogButton: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_cancel))
}

/**
 * The auto-mirrored arrow flips horizontally in right-to-left layouts, so back keeps pointing
 * toward the start edge.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.action_back),
    )
}

internal val groupMoreOptionsIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = stringResource(R.string.cd_more_options),
    )
}

internal val publishButton: @Composable () -> Unit = {
    Text(stringResource(R.string.action_publish))
}

internal val unpublishButton: @Composable () -> Unit = {
    Text(stringResource(R.string.action_unpublish))
}

internal val newConversationMenuItem: @Composable () -> Unit = {
    Text(stringResource(R.string.chat_menu_new_conversation))
}

internal val clearChatMenuItem: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.chat_menu_clear_chat),
    )
}

/**
 * copy(alpha = 0.7f) returns a dimmed variant of onSurfaceVariant and leaves the theme color
 * unchanged; at 14dp this icon is smaller than the 16dp cancel icon.
 */
internal val regenerateIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Refresh,
        contentDescription = stringResource(R.string.cd_regenerate),
        modifier = Modifier.size(14.dp),
        tint =
            MaterialTheme.colorScheme.onSurfaceVariant
                .copy(alpha = 0.7f),
    )
}

/**
 * bodyMedium sets the hint's typography explicitly rather than inheriting the caller's text style.
 */
internal val groupChatHint: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.group_chat_hint),
        style = MaterialTheme.typography.bodyMedium,
    )
}
