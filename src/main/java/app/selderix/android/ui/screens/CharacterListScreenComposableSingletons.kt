/*
 * Holds fixed pieces of character-list UI as top-level composable lambdas: tab and button labels,
 * delete-dialog titles and bodies, menu icons, a loading placeholder row, publish option cards and
 * an NSFW badge. Because each is a val, the lambda is built once and the same instance is passed
 * into a slot on every recomposition. Strings come from stringResource and colors and type styles
 * from MaterialTheme, all at composition time, so each lambda works only when invoked inside a
 * composition. The receiver type decides which slot a lambda fits: RowScope for row-shaped content
 * such as Material3 button content, ColumnScope for column-shaped content, and LazyItemScope with
 * an Int for lazy-list item builders.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.selderix.android.R
import app.selderix.android.ui.components.ShimmerBox

/**
 * Uses the titleLarge style, so the tab label is sized as a heading rather than as body text.
 */
internal val libraryTabLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.tab_library), style = MaterialTheme.typography.titleLarge)
}

/**
 * Primary color with labelMedium gives the import action an accent look without a filled button.
 */
internal val importActionText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.action_import),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelMedium,
    )
}

internal val creatorProfileIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Person, stringResource(R.string.cd_creator_profile))
}

internal val deleteCharacterTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.dialog_delete_character_title))
}

internal val deleteCharacterBody: @Composable () -> Unit = {
    Text(stringResource(R.string.dialog_delete_character_body))
}

/**
 * This option and deleteCharacterOnlyText below both use the error color, because either choice
 * deletes the character.
 */
internal val deleteWithChatsText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.action_delete_with_chats),
        color = MaterialTheme.colorScheme.error,
    )
}

internal val deleteCharacterOnlyText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.action_delete_character_only),
        color = MaterialTheme.colorScheme.error,
    )
}

/**
 * Renders the same text as cancelScenarioDelete and cancelGroupDelete, but each dialog gets its
 * own instance.
 */
internal val cancelCharacterDelete: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_cancel))
}

internal val deleteScenarioTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.dialog_delete_scenario_title))
}

internal val deleteScenarioText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_delete), color = MaterialTheme.colorScheme.error)
}

internal val cancelScenarioDelete: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_cancel))
}

internal val deleteGroupChatTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.dialog_delete_group_chat_title))
}

internal val deleteGroupChatText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_delete), color = MaterialTheme.colorScheme.error)
}

internal val cancelGroupDelete: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_cancel))
}

// Shimmer placeholder row shown while the list is loading.
internal val loadingItem: @Composable LazyItemScope.(Int) -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading box is a 48dp square and is the only ShimmerBox here given a second argument
        // (24dp); the two bars below use ShimmerBox's default for it.
        ShimmerBox(Modifier.size(48.dp), 24.dp)
        // A 12dp gap, so the bars start 60dp from the row's start edge.
        Spacer(Modifier.width(12.dp))
        // spacedBy puts 6dp only between the two bars, not above or below them.
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The fraction applies to the width left for the Column. On a 360dp row, about 300dp
            // remains, so this bar is about 180dp wide and the next one about 120dp.
            ShimmerBox(Modifier.fillMaxWidth(0.6f).height(14.dp))
            ShimmerBox(Modifier.fillMaxWidth(0.4f).height(12.dp))
        }
    }
}

/**
 * Both delete icons draw the same glyph; the scenario and group-chat versions differ only in the
 * content description that screen readers announce.
 */
internal val deleteScenarioIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Delete,
        stringResource(R.string.cd_delete_scenario),
        tint = MaterialTheme.colorScheme.error,
    )
}

internal val deleteGroupChatIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Delete,
        stringResource(R.string.cd_delete_group_chat),
        tint = MaterialTheme.colorScheme.error,
    )
}

internal val emptyCharactersButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.empty_characters_button))
}

internal val moreOptionsIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.MoreVert,
        stringResource(R.string.cd_more_options),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

internal val duplicateText: @Composable () -> Unit = {
    Text(stringResource(R.string.action_duplicate))
}

/**
 * A null content description makes accessibility services skip the icon, so its meaning has to
 * come from the text next to it.
 */
internal val copyIcon: @Composable () -> Unit = { Icon(Icons.Default.ContentCopy, null) }

internal val exportText: @Composable () -> Unit = {
    Text(stringResource(R.string.action_export))
}

internal val shareIcon: @Composable () -> Unit = { Icon(Icons.Default.Share, null) }

internal val deleteMenuText: @Composable () -> Unit = {
    Text(stringResource(R.string.action_delete), color = MaterialTheme.colorScheme.error)
}

/**
 * Error tint together with deleteMenuText marks the delete menu entry as destructive, both in the
 * icon and in the label.
 */
internal val deleteIconWithError: @Composable () -> Unit = {
    Icon(Icons.Default.Delete, null, tint = MaterialTheme.colorScheme.error)
}

/**
 * Builds its own padded Column inside the receiving ColumnScope, so the 16dp inset and 4dp spacing
 * apply no matter what padding the container has.
 */
internal val publishFullCardContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            stringResource(R.string.publish_full_label),
            style = MaterialTheme.typography.bodyLarge,
        )
        Text(
            stringResource(R.string.publish_full_desc),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Same layout as publishFullCardContent plus a third line, a warning drawn in the error color.
 */
internal val publishPublicCardContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            stringResource(R.string.publish_public_label),
            style = MaterialTheme.typography.bodyLarge,
        )
        Text(
            stringResource(R.string.publish_public_desc),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            stringResource(R.string.publish_public_warning),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.error,
        )
    }
}

internal val unpublishText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.action_unpublish),
        color = MaterialTheme.colorScheme.error,
    )
}

internal val publishCancelText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.publish_cancel))
}

/**
 * onErrorContainer is the theme's content color for errorContainer backgrounds. The 6dp by 2dp
 * padding is applied to the text itself, so it stays inside whatever background the caller draws
 * behind the badge.
 */
internal val nsfwBadgeText: @Composable () -> Unit = {
    Text(
        stringResource(R.string.badge_nsfw),
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onErrorContainer,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
    )
}
