/*
 * Holds the subscription screen's composable lambdas as object properties, so each is created once
 * and the same instance is handed to composition wherever it is used. Some are built from others:
 * the founder card takes the founder message as its card content, and each current-plan button
 * takes its matching text lambda as button content. The receiver types show where each fits: plain
 * lambdas fill slots, RowScope ones fill button content, ColumnScope fills card content and
 * LazyItemScope ones are list items.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.selderix.android.R
import app.selderix.android.ui.components.ShimmerBox

/**
 * Composable lambda singletons used by the subscription screen.
 */
@Suppress("SpellCheckingInspection")
internal object SubscriptionScreenComposableSingletons {
  internal val titleText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.subscription_title),
    )
  }

  /**
   * The content description comes from a string resource, so screen readers announce the back
   * action in the user's language.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.action_back),
    )
  }

  internal val founderMessage: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(R.string.subscription_founder_message),
        modifier = Modifier.padding(16.dp),
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onSurface,
    )
  }

  /**
   * One colour serves both the fill, at 15% alpha, and the 1dp border, at full opacity, so the
   * card stays pale inside with a strong outline.
   */
  internal val founderCard: @Composable LazyItemScope.() -> Unit = {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFD700).copy(alpha =
            0.15f)),
        border = BorderStroke(1.dp, Color(0xFFFFD700)),
        content = founderMessage,
    )
  }

  internal val loadingPlaceholders: @Composable LazyItemScope.() -> Unit = {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      // Three placeholder cards while the plans load
      repeat(3) {
        // Each placeholder is full width and 180dp tall, so with 12dp gaps the column is 3 × 180 +
        // 2 × 12 = 564dp tall.
        ShimmerBox(
            Modifier.fillMaxWidth().height(180.dp),
            12.dp,
        )
      }
    }
  }

  /**
   * The button is disabled and its click handler does nothing, so it only marks the plan already
   * held. freeCurrentPlanText is declared below it, but it is read only when this lambda runs
   * during composition, after the object has finished initialising. Reading it outside the lambda
   * body would find it not yet set.
   */
  internal val freeCurrentPlanButton: @Composable () -> Unit = {
    OutlinedButton(
        onClick = {},
        modifier = Modifier.fillMaxWidth(),
        enabled = false,
        content = freeCurrentPlanText,
    )
  }

  internal val freeCurrentPlanText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.subscription_current_plan),
    )
  }

  /**
   * This is only the label; the button that receives it supplies the row it is laid out in.
   */
  internal val plusCtaText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.subscription_cta_plus),
    )
  }

  /**
   * This follows the same disabled, no-op pattern as the free plan button and relies on the same
   * deferred read of the text declared below.
   */
  internal val plusCurrentPlanButton: @Composable () -> Unit = {
    OutlinedButton(
        onClick = {},
        modifier = Modifier.fillMaxWidth(),
        enabled = false,
        content = plusCurrentPlanText,
    )
  }

  internal val plusCurrentPlanText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.subscription_current_plan),
    )
  }

  internal val proCtaText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.subscription_cta_pro),
    )
  }

  internal val proCurrentPlanButton: @Composable () -> Unit = {
    OutlinedButton(
        onClick = {},
        modifier = Modifier.fillMaxWidth(),
        enabled = false,
        content = proCurrentPlanText,
    )
  }

  internal val proCurrentPlanText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.subscription_current_plan),
    )
  }

  /**
   * The smaller, secondary-coloured text spans the width with 8dp above and below it, and a 16dp
   * spacer follows.
   */
  internal val finePrint: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.subscription_fine_print),
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )

    Spacer(modifier = Modifier.height(16.dp))
  }
}
