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
internal object ComposableSingletonsSettingsScreenKt {

  // Button content
  val `lambda$_555678073`: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.sync_prompt_action))
    }

  // TextButton content
  val `lambda$1751906262`: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.sync_prompt_later))
    }

  /**
   * Sync prompt title. Unlike the Button contents it has no RowScope receiver, so it fits only a
   * plain composable slot.
   */
  val `lambda$173229979`: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.sync_prompt_title))
    }

  /**
   * Sync prompt body text, for a slot with no RowScope receiver.
   */
  val `lambda$_1760976420`: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.sync_prompt_body))
    }

  /**
   * Settings tab title. The top bar lambda below passes this value as its title, so renaming or
   * removing it breaks that bar.
   */
  val `lambda$_613611838`: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.tab_settings))
    }

  /**
   * TopAppBar is still experimental in Material3, so opting in is required. The bar uses the
   * surface and onSurface colours so it matches the screen background.
   */
  @OptIn(ExperimentalMaterial3Api::class)
  val `lambda$_1007725570`: @Composable() (() -> Unit) =
    {
      TopAppBar(
        title = `lambda$_613611838`,
        colors = TopAppBarDefaults.topAppBarColors(
          containerColor = MaterialTheme.colorScheme.surface,
          titleContentColor = MaterialTheme.colorScheme.onSurface
        )
      )
    }

  // OutlinedButton content
  val `lambda$299432499`: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.auth_sign_out))
    }

  // Button content
  val `lambda$1551142490`: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.auth_sign_in_google))
    }

  // Button content
  val `lambda$791372154`: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.auth_sign_in_google))
    }

  // Button content
  val `lambda$_315654920`: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.subscription_upgrade))
    }

  // TextButton content
  val `lambda$270535067`: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.sync_button))
    }

  /**
   * Name field label, for a slot with no RowScope receiver.
   */
  val `lambda$1564002403`: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.settings_your_name))
    }

  /**
   * Name field placeholder text.
   */
  val `lambda$1393162946`: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.settings_name_placeholder))
    }

  /**
   * Persona field label.
   */
  val `lambda$1225070810`: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.settings_persona))
    }

  /**
   * Persona hint text.
   */
  val `lambda$257109881`: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.settings_persona_hint))
    }

  // Button content
  val `lambda$625055929`: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.action_save))
    }

  val `lambda$378481913`: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.settings_gender_preference))
    }

  val `lambda$106213360`: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.settings_app_language))
    }

  /**
   * Daily notification frequency option text.
   */
  val `lambda$1656003081`: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.notif_frequency_daily))
    }

  /**
   * Weekly notification frequency option text.
   */
  val `lambda$223461824`: @Composable() (() -> Unit) =
    {
      Text(stringResource(R.string.notif_frequency_weekly))
    }

  // OutlinedButton content
  val `lambda$874819515`: @Composable() (RowScope.() -> Unit) =
    {
      Text(stringResource(R.string.settings_playtester_hub))
    }

  // OutlinedButton content
  val `lambda$345279026`: @Composable() (RowScope.() -> Unit) =
    {
      Text("${stringResource(R.string.settings_feedback)} \u2197")
    }
}
