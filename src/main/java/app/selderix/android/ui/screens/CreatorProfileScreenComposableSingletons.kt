/*
 * Holds the creator profile screen's composable slot lambdas as object properties, each built once
 * on first access. Their receiver types decide where they fit: plain lambdas for slots such as a
 * title or navigation icon, a RowScope lambda for button content, and LazyItemScope lambdas for
 * items inside a lazy list. All text comes from string resources, so it follows the device locale.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.selderix.android.R

internal object CreatorProfileScreenComposableSingletons {
    val creatorProfileTitle: @Composable () -> Unit = {
        Text(text = stringResource(R.string.creator_profile_title))
    }

    /**
     * The auto-mirrored arrow flips in right-to-left layouts, and the content description gives
     * screen readers a label for an icon that shows no text.
     */
    val creatorBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.action_back),
        )
    }

    val creatorEditProfileButtonText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.creator_action_edit_profile))
    }

    /**
     * The header has no modifier, so its spacing comes from the list item or list around it.
     */
    val creatorCharactersHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.creator_section_characters),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onBackground,
        )
    }

    val creatorEmptyText: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.creator_empty),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

}
