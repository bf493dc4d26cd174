/*
 * Holds the chats screen's composable slot lambdas as properties of an object, so each is built
 * once on first access and the same instance is passed wherever it is used. The top app bar reuses
 * the tab title lambda for its title slot and takes its container and title colors from the
 * current MaterialTheme.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.selderix.android.R

internal object ChatsScreenComposableSingletons {
    val chatsTabTitle: @Composable () -> Unit = {
        Text(text = stringResource(R.string.tab_chats))
    }

    /**
     * TopAppBar is an experimental Material 3 API, so calling it needs this opt-in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val chatsTopAppBar: @Composable () -> Unit = {
        TopAppBar(
            title = chatsTabTitle,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface,
                titleContentColor = MaterialTheme.colorScheme.onSurface,
            ),
        )
    }

    /**
     * Sets only text color and padding (6dp horizontal, 2dp vertical), so any background or shape
     * comes from where the badge is placed.
     */
    val chatsNewBadge: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.chats_new_badge),
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }
}
