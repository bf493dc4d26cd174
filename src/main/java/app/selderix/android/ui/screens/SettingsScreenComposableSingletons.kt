/*
 * Holds screen text as composable lambdas stored in object properties, so each lambda is created
 * once when the object initializes and the same instance is reused on every recomposition. Each
 * one renders a string resource through Text. stringResource resolves during composition, so the
 * text follows the current configuration. Lambdas with a RowScope receiver match button content
 * slots, while the plain ones match slots typed () -> Unit. settingsTopAppBar reuses settingsTitle
 * as its title slot.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.selderix.android.R

/** Shared composable lambdas used by the settings screen. */
internal object SettingsScreenComposableSingletons {

  // Button content
  val syncPromptActionText: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.sync_prompt_action))
    }

  // TextButton content
  val syncPromptLaterText: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.sync_prompt_later))
    }

  /**
   * This has no RowScope receiver, so it fits any slot typed () -> Unit rather than button
   * content.
   */
  val syncPromptTitle: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.sync_prompt_title))
    }

  val syncPromptBody: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.sync_prompt_body))
    }

  /**
   * settingsTopAppBar reads this property only when its own lambda runs, not while the object
   * initializes, so the declaration order of the two does not matter.
   */
  val settingsTitle: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.tab_settings))
    }

  /**
   * The opt-in is needed because the Material3 TopAppBar is marked experimental. The surface and
   * onSurface colors are read from the active theme at composition time.
   */
  @OptIn(ExperimentalMaterial3Api::class)
  val settingsTopAppBar: @Composable() (() -> Unit) =
    {
      TopAppBar(
        title = settingsTitle,
        colors = TopAppBarDefaults.topAppBarColors(
          containerColor = MaterialTheme.colorScheme.surface,
          titleContentColor = MaterialTheme.colorScheme.onSurface
        )
      )
    }

  // OutlinedButton content
  val signOutText: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.auth_sign_out))
    }

  // Button content
  val guestSignInGoogleText: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.auth_sign_in_google))
    }

  // Button content
  val signInGoogleText: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.auth_sign_in_google))
    }

  // Button content
  val upgradeText: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.subscription_upgrade))
    }

  // TextButton content
  val syncButtonText: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.sync_button))
    }

  /**
   * This and namePlaceholder are separate lambdas, so a caller can pass them to separate slots of
   * the same component.
   */
  val nameLabel: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.settings_your_name))
    }

  val namePlaceholder: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.settings_name_placeholder))
    }

  val personaLabel: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.settings_persona))
    }

  val personaHint: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.settings_persona_hint))
    }

  // Button content
  val saveText: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.action_save))
    }

  val genderPreferenceLabel: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.settings_gender_preference))
    }

  val appLanguageLabel: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.settings_app_language))
    }

  /**
   * This and weeklyFrequencyText differ only in their resource, which keeps the two frequency
   * choices as distinct stable instances.
   */
  val dailyFrequencyText: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.notif_frequency_daily))
    }

  val weeklyFrequencyText: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.notif_frequency_weekly))
    }

  // OutlinedButton content
  val playtesterHubText: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.settings_playtester_hub))
    }

  // OutlinedButton content
  val feedbackText: @Composable() (RowScope.() -> Unit) =
    {
      Text("${stringResource(R.string.settings_feedback)} \u2197")
    }
}
