/*
 * Supplies fixed composable lambdas for the social tab: its title, a notifications icon and a
 * "coming soon" card body. They hold no state and need no call order.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.selderix.android.R

/**
 * Text comes from resources, so it follows the locale.
 */
internal val socialTitleText: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.tab_social))
}

/**
 * Decorative to screen readers.
 */
internal val notificationsIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Notifications,
        contentDescription = null
    )
}

/**
 * Padding of 16 dp on every side.
 */
internal val comingSoonCardContent: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.social_coming_soon),
        modifier = Modifier.padding(all = 16.dp),
        style = MaterialTheme.typography.bodyMedium
    )
}
