/*
 * Keeps the notifications screen's fixed composable pieces as lambdas on an object. Each lambda is
 * created once and reused across recompositions.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.selderix.android.R

internal object NotificationsScreenComposableSingletons {
  /**
   * The content description is null, so screen readers get no label from this icon itself.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
  }

  /**
   * It uses the theme's primary color and labelMedium style. The RowScope receiver lets it serve
   * as button content.
   */
  internal val markAllReadLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.notif_mark_all_read),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelMedium)
  }
}
