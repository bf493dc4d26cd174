package app.selderix.android.ui.screens

import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Each value here is one shared lambda, so every caller gets the same instance. Strings and theme
 * colours are read only when it runs inside composition, so they follow the caller's locale and
 * theme.
 */
internal val cancelEditIcon: @androidx.compose.runtime.Composable () -> Unit = {
    androidx.compose.material3.Icon(
        imageVector = androidx.compose.material.icons.Icons.Default.Close,
        contentDescription = stringResource(app.selderix.android.R.string.chat_cancel_edit),
        modifier = Modifier.size(16.dp),
        tint =
            androidx.compose.material3.MaterialTheme.colorScheme
                .onSecondaryContainer,
    )
}

internal val clearChatTitle: @androidx.compose.runtime.Composable () -> Unit = {
    Text(stringResource(app.selderix.android.R.string.chat_clear_title))
}

internal val clearChatBody: @androidx.compose.runtime.Composable () -> Unit = {
    Text(stringResource(app.selderix.android.R.string.chat_clear_body))
}

/**
 * The RowScope receiver lets this fill slots typed RowScope.() -> Unit. A plain () -> Unit lambda
 * would not type-check there.
 */
internal val actionClearButton: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(
        text = stringResource(app.selderix.android.R.string.action_clear),
        color = androidx.compose.material3.MaterialTheme.colorScheme.error,
    )
}

internal val cancelButton: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(stringResource(app.selderix.android.R.string.action_cancel))
}

internal val newConvoDialogTitle: @androidx.compose.runtime.Composable () -> Unit = {
    Text(stringResource(app.selderix.android.R.string.chat_new_convo_dialog_title))
}

internal val newConvoBody: @androidx.compose.runtime.Composable () -> Unit = {
    Text(stringResource(app.selderix.android.R.string.group_chat_new_convo_body))
}

internal val startFreshButton: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(stringResource(app.selderix.android.R.string.action_start_fresh))
}

/**
 * This has the same text as cancelButton but is a separate value, so changing one leaves the other
 * as it is.
 */
internal val cancelDialogButton: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(stringResource(app.selderix.android.R.string.action_cancel))
}

/**
 * The AutoMirrored arrow flips in right-to-left layouts, so it points the right way there.
 */
internal val backIcon: @androidx.compose.runtime.Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(app.selderix.android.R.string.action_back),
    )
}

internal val groupMoreOptionsIcon: @androidx.compose.runtime.Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = stringResource(app.selderix.android.R.string.cd_more_options),
    )
}

internal val publishButton: @androidx.compose.runtime.Composable () -> Unit = {
    Text(stringResource(app.selderix.android.R.string.action_publish))
}

internal val unpublishButton: @androidx.compose.runtime.Composable () -> Unit = {
    Text(stringResource(app.selderix.android.R.string.action_unpublish))
}

internal val newConversationMenuItem: @androidx.compose.runtime.Composable () -> Unit = {
    Text(stringResource(app.selderix.android.R.string.chat_menu_new_conversation))
}

internal val clearChatMenuItem: @androidx.compose.runtime.Composable () -> Unit = {
    Text(
        text = stringResource(app.selderix.android.R.string.chat_menu_clear_chat),
    )
}

/**
 * The 14.dp size and 0.7 alpha on onSurfaceVariant keep this icon smaller and fainter than the
 * default Icon.
 */
internal val regenerateIcon: @androidx.compose.runtime.Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Refresh,
        contentDescription = stringResource(app.selderix.android.R.string.cd_regenerate),
        modifier = Modifier.size(14.dp),
        tint =
            androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant
                .copy(alpha = 0.7f),
    )
}

internal val groupChatHint: @androidx.compose.runtime.Composable () -> Unit = {
    Text(
        text = stringResource(app.selderix.android.R.string.group_chat_hint),
        style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
    )
}
