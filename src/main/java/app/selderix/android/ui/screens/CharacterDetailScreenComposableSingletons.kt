/*
 * Holds the fixed icons and labels of the character detail screen as composable lambda values,
 * each built once when the object is first used and passed as slot content to other components.
 * None of them capture state, so the same instance can be handed over on every recomposition.
 * Strings and theme values are read inside each lambda when it runs, so a change of locale or
 * theme still shows. Lambdas with a RowScope receiver fit row-based slots such as Material 3
 * button content, and the rest fit plain no-argument slots.
 */
@file:Suppress("TooManyFunctions")

package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.selderix.android.R

/** Shared composable lambdas used by the character detail screen. */
internal object CharacterDetailScreenComposableSingletons {

    /**
     * The content description comes from the back action string, so screen readers announce this
     * icon as the back action.
     */
    internal val backIcon: @Composable (() -> Unit) =
        @Composable {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription =
                    stringResource(R.string.action_back),
            )
        }

    /**
     * Reuses the report dialog title as its content description and takes the muted
     * onSurfaceVariant tint from the current color scheme.
     */
    internal val reportIcon: @Composable (() -> Unit) =
        @Composable {
            Icon(
                imageVector = Icons.Default.Flag,
                contentDescription =
                    stringResource(R.string.report_dialog_title),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

    /**
     * The 6 by 2 dp padding sets the badge's inner spacing. onErrorContainer is the Material 3
     * role for content drawn on the errorContainer color.
     */
    internal val nsfwBadgeText: @Composable (() -> Unit) =
        @Composable {
            Text(
                text = stringResource(R.string.badge_nsfw),
                modifier =
                    Modifier.padding(
                        horizontal = 6.dp,
                        vertical = 2.dp,
                    ),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onErrorContainer,
            )
        }

    internal val commentHint: @Composable (() -> Unit) =
        @Composable {
            Text(
                text =
                    stringResource(
                        R.string.comment_hint,
                    ),
            )
        }

    /**
     * The RowScope receiver is not used in the body, but the slot's function type requires it.
     */
    internal val startChatText: @Composable (RowScope.() -> Unit) =
        @Composable {
            Text(
                stringResource(R.string.action_start_chat),
            )
        }

    internal val shareCharacterText: @Composable (RowScope.() -> Unit) =
        @Composable {
            Text(
                stringResource(R.string.action_share_character),
            )
        }

    internal val reportSubmittedText: @Composable (RowScope.() -> Unit) =
        @Composable {
            Text(
                stringResource(R.string.report_submitted),
            )
        }

    internal val backButtonText: @Composable (RowScope.() -> Unit) =
        @Composable {
            Text(stringResource(R.string.action_back))
        }

    internal val reportDialogTitle: @Composable (() -> Unit) =
        @Composable {
            Text(
                text =
                    stringResource(
                        R.string.report_dialog_title,
                    ),
            )
        }

    internal val reportReasonHint: @Composable (() -> Unit) =
        @Composable {
            Text(
                text = stringResource(R.string.report_reason_hint),
            )
        }

    /**
     * The white tint is fixed and does not follow the theme. The description reuses the back
     * string, so this close icon is announced as back.
     */
    internal val closeFullscreenIcon: @Composable (() -> Unit) =
        @Composable {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription =
                    stringResource(R.string.action_back),
                tint = Color.White,
            )
        }

    internal val replyText: @Composable (RowScope.() -> Unit) =
        @Composable {
            Text(
                text = stringResource(R.string.action_reply),
                style = MaterialTheme.typography.labelSmall,
            )
        }

    /**
     * The error color and small label style set deletion apart from the reply action.
     */
    internal val deleteCommentText: @Composable (RowScope.() -> Unit) =
        @Composable {
            Text(
                text = stringResource(R.string.action_delete),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.error,
            )
        }
}
