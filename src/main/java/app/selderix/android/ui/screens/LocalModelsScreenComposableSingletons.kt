/*
 * Holds the local models screen's fixed UI pieces as composable lambdas stored in an object. These
 * pieces are the title, the back icon, a disclaimer card and the action button labels. Each lambda
 * is built once when the object is first used, so callers get the same instance every time instead
 * of a new lambda on each recomposition. All visible text comes from string resources, so it
 * follows the device locale.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.selderix.android.R

internal object LocalModelsScreenComposableSingletons {
  internal val titleText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.local_models_title))
  }

  /**
   * The content description is read from resources so screen readers announce the back action for
   * this icon.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.action_back)
    )
  }

  /**
   * The LazyItemScope receiver means this runs as a lazy list item. The spacers add 4dp above the
   * card and 16dp below it. The card's surfaceVariant background is paired with onSurfaceVariant
   * text, so the two colors come from the same theme pair.
   */
  internal val disclaimerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(4.dp))
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
      Text(
          text = stringResource(R.string.local_models_disclaimer),
          modifier = Modifier.padding(16.dp),
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          style = MaterialTheme.typography.bodySmall)
    }
    Spacer(modifier = Modifier.height(16.dp))
  }

  /**
   * The RowScope receiver matches the content slot of Material3 buttons, so these labels can be
   * passed straight in as button content.
   */
  internal val downloadLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.local_models_download))
  }

  internal val deleteLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.local_models_delete))
  }

  internal val retryLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.local_models_retry))
  }
}
