/*
 * Builds the Settings screen from the settings view model. Each preference flow is collected into
 * state and shown in a card section, and every edit goes back through a view model method. Name
 * and persona are typed into local saveable drafts that the Save button commits trimmed. Avatar,
 * language, gender and notification changes apply at once. Sync results are collected from a flow
 * into snackbars, and a dialog offers a sync to signed-in users while the prompt flag is unset.
 * SettingsCard, ToggleRow and ChoiceDropdown are the shared building blocks, and openFeedback
 * hands a mail intent to the system.
 */
package app.selderix.android.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.os.LocaleListCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.BuildConfig
import app.selderix.android.R
import app.selderix.android.navigation.NavRoutes
import app.selderix.android.ui.components.AvatarPicker
import app.selderix.android.util.setApplicationLocales
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch

/** The app languages (res/xml/locale_config.xml), each named in its own language. */
private val APP_LOCALES = listOf(
    "en" to "English", "ja" to "日本語", "zh-CN" to "简体中文", "zh-TW" to "繁體中文",
    "de" to "Deutsch", "es" to "Español", "vi" to "Tiếng Việt", "ko" to "한국어",
)

/** The stored gender preferences (as the gender filters match them) and their labels. */
private val GENDER_PREFERENCES = listOf(
    "everyone" to R.string.gender_everyone,
    "female" to R.string.gender_female,
    "male" to R.string.gender_male,
    "other" to R.string.gender_other,
)

/** Opens the user's mail app with a feedback message naming the app version. */
internal fun openFeedback(context: Context) {
    // SENDTO with a bare mailto: URI targets mail apps and fills in no recipient. The subject
    // carries the build's version name. NEW_TASK lets the call start an activity from a context
    // that is not itself an activity.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_SUBJECT, "Selderix feedback (${BuildConfig.VERSION_NAME})")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Any exception from startActivity, for example when no app handles mailto, is caught and
    // dropped, so the tap then does nothing.
    runCatching { context.startActivity(intent) }
}

/**
 * Account, profile, language and gender preference, notifications, cloud sync, links (local models,
 * playtester hub, subscription, feedback) and the app version.
 */
@Composable
fun SettingsScreen(
    navController: NavController,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // A short alias for the object holding fixed composable slots, such as titles, labels and
    // button texts, that are used below.
    val s = SettingsScreenComposableSingletons
    val context = LocalContext.current
    // The scope is tied to this composition and lets click handlers show snackbars.
    val scope = rememberCoroutineScope()
    // A single host serves both the sync results and the save confirmation.
    val snackbarHostState = remember { SnackbarHostState() }

    // Each flow is collected with lifecycle awareness, so collection pauses while the screen is
    // below STARTED.
    val isLoggedIn by viewModel.isLoggedIn.collectAsStateWithLifecycle()
    val isGuest by viewModel.isGuest.collectAsStateWithLifecycle()
    val email by viewModel.authUserEmail.collectAsStateWithLifecycle()
    val isFounder by viewModel.isFounder.collectAsStateWithLifecycle()
    val displayName by viewModel.displayName.collectAsStateWithLifecycle()
    val appLocale by viewModel.appLocale.collectAsStateWithLifecycle()
    val genderPreference by viewModel.genderPreference.collectAsStateWithLifecycle()
    val avatarUri by viewModel.userAvatarUri.collectAsStateWithLifecycle()
    val persona by viewModel.userPersona.collectAsStateWithLifecycle()
    val lastSyncedAt by viewModel.lastSyncedAt.collectAsStateWithLifecycle()
    val syncPromptShown by viewModel.cloudSyncPromptShown.collectAsStateWithLifecycle()
    val isSyncing by viewModel.isSyncing.collectAsStateWithLifecycle()
    val notifEnabled by viewModel.notifEnabled.collectAsStateWithLifecycle()
    val reminders by viewModel.notifCharacterReminders.collectAsStateWithLifecycle()
    val frequency by viewModel.notifRemindersFrequency.collectAsStateWithLifecycle()
    val newCharacters by viewModel.notifNewCharacters.collectAsStateWithLifecycle()
    val announcements by viewModel.notifAnnouncements.collectAsStateWithLifecycle()
    val social by viewModel.notifSocial.collectAsStateWithLifecycle()

    // Keyed on the stored value: while it stays the same, the draft survives recomposition and
    // configuration changes. When the stored name changes, for example after a save or sync, the
    // draft resets to it and any unsaved typing is lost.
    var nameText by rememberSaveable(displayName) { mutableStateOf(displayName) }
    var personaText by rememberSaveable(persona) { mutableStateOf(persona) }

    // Collection runs once per view model instance and is cancelled when the screen leaves
    // composition. Each result goes to a collector given the context and the snackbar host.
    LaunchedEffect(viewModel) {
        viewModel.syncResult.collect(SettingsSyncResultCollector(context, snackbarHostState))
    }

    // Shown while signed in with the prompt flag false. Confirm, Later and an outside dismissal
    // all call dismissSyncPrompt, and confirm starts a sync first.
    if (isLoggedIn && !syncPromptShown) {
        AlertDialog(
            onDismissRequest = viewModel::dismissSyncPrompt,
            title = s.syncPromptTitle,
            text = s.syncPromptBody,
            confirmButton = {
                Button(onClick = { viewModel.syncCharacters(); viewModel.dismissSyncPrompt() }, content = s.syncPromptActionText)
            },
            dismissButton = { TextButton(onClick = viewModel::dismissSyncPrompt, content = s.syncPromptLaterText) },
        )
    }

    // Passing the Scaffold's padding to the list keeps it clear of the top bar.
    Scaffold(
        topBar = s.settingsTopAppBar,
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.padding(padding).fillMaxSize(),
        ) {
            // ── Account ──
            item {
                SettingsCard {
                    // Branch order matters: the signed-in state wins over the guest flag. Guests
                    // and signed-out users both go to the Auth route, each with its own button
                    // text.
                    when {
                        isLoggedIn -> {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Text(email, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                                // The founder chip has an empty onClick and only displays the
                                // badge.
                                if (isFounder) AssistChip(onClick = {}, label = { Text(stringResource(R.string.settings_founder_badge)) })
                            }
                            OutlinedButton(onClick = viewModel::signOut, modifier = Modifier.fillMaxWidth(), content = s.signOutText)
                        }
                        isGuest -> {
                            Text(stringResource(R.string.auth_guest_note), style = MaterialTheme.typography.bodyMedium)
                            Button(onClick = { navController.navigate(NavRoutes.Auth.route) }, modifier = Modifier.fillMaxWidth(), content = s.guestSignInGoogleText)
                        }
                        else -> Button(onClick = { navController.navigate(NavRoutes.Auth.route) }, modifier = Modifier.fillMaxWidth(), content = s.signInGoogleText)
                    }
                    // The upgrade button appears in every account state.
                    Button(onClick = { navController.navigate(NavRoutes.Subscription.route) }, modifier = Modifier.fillMaxWidth(), content = s.upgradeText)
                }
            }
            // ── Profile ──
            item {
                SettingsCard {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        // A picked avatar is stored right away through updateUserAvatarUri,
                        // without using the Save button.
                        AvatarPicker(avatarUri, displayName, displayName, viewModel::updateUserAvatarUri)
                        Text(stringResource(R.string.settings_avatar), style = MaterialTheme.typography.labelLarge)
                    }
                    OutlinedTextField(
                        value = nameText, onValueChange = { nameText = it }, singleLine = true,
                        label = s.nameLabel, placeholder = s.namePlaceholder, modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = personaText, onValueChange = { personaText = it }, minLines = 2,
                        label = s.personaLabel, placeholder = s.personaHint, modifier = Modifier.fillMaxWidth(),
                    )
                    // Saves both drafts trimmed, so "  Mia " becomes "Mia". The snack text is read
                    // through the context because stringResource cannot be called in a click
                    // handler, and the snackbar call is launched in the remembered scope.
                    Button(
                        onClick = {
                            viewModel.updateDisplayName(nameText.trim())
                            viewModel.updateUserPersona(personaText.trim())
                            scope.launch { showSavedTextSnackbar(snackbarHostState, context.getString(R.string.snack_saved)) }
                        },
                        content = s.saveText,
                    )
                }
            }
            // ── Language and gender preference ──
            item {
                SettingsCard {
                    // A null locale is shown as English. Picking a tag stores it and applies it to
                    // the app at once.
                    ChoiceDropdown(s.appLanguageLabel, appLocale ?: "en", APP_LOCALES) { tag ->
                        viewModel.updateLocale(tag)
                        // As MainActivity does at start (AppCompatDelegate's call): the app follows the chosen locale.
                        setApplicationLocales(context, LocaleListCompat.forLanguageTags(tag))
                    }
                    // Labels are resolved to strings here, so the stored value "female" appears
                    // under its female label.
                    ChoiceDropdown(
                        s.genderPreferenceLabel, genderPreference,
                        GENDER_PREFERENCES.map { (value, label) -> value to stringResource(label) },
                        viewModel::updateGenderPreference,
                    )
                }
            }
            // ── Notifications ──
            item {
                SettingsCard {
                    // The master switch is always enabled. Each sub-switch is enabled only while
                    // the master is on, but it keeps its own checked value when disabled.
                    ToggleRow(R.string.settings_notifications, null, notifEnabled, true, viewModel::setNotifEnabled)
                    ToggleRow(R.string.notif_character_reminders, R.string.notif_character_reminders_desc, reminders, notifEnabled, viewModel::setNotifCharacterReminders)
                    // The frequency picker appears only when both the master switch and the
                    // reminder switch are on.
                    if (notifEnabled && reminders) {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text(stringResource(R.string.notif_frequency_label), style = MaterialTheme.typography.bodyMedium)
                            // Only "daily" and "weekly" are written; any other stored value leaves
                            // both chips unselected.
                            FilterChip(frequency == "daily", { viewModel.setNotifRemindersFrequency("daily") }, s.dailyFrequencyText)
                            FilterChip(frequency == "weekly", { viewModel.setNotifRemindersFrequency("weekly") }, s.weeklyFrequencyText)
                        }
                    }
                    ToggleRow(R.string.notif_new_characters, R.string.notif_new_characters_desc, newCharacters, notifEnabled, viewModel::setNotifNewCharacters)
                    ToggleRow(R.string.notif_announcements, R.string.notif_announcements_desc, announcements, notifEnabled, viewModel::setNotifAnnouncements)
                    ToggleRow(R.string.notif_social, R.string.notif_social_desc, social, notifEnabled, viewModel::setNotifSocial)
                }
            }
            // ── Cloud sync (signed-in users) ──
            if (isLoggedIn) item {
                SettingsCard {
                    Text(stringResource(R.string.sync_title), style = MaterialTheme.typography.titleMedium)
                    // Date reads lastSyncedAt as epoch milliseconds. Any positive value is
                    // formatted as a medium date plus a short time in the default locale, while 0
                    // or less reads as never synced.
                    Text(
                        if (lastSyncedAt > 0) stringResource(R.string.sync_last_synced,
                            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(lastSyncedAt)))
                        else stringResource(R.string.sync_never),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The button is disabled while a sync runs, with a small spinner beside
                        // it, so no second sync can start from here.
                        TextButton(onClick = viewModel::syncCharacters, enabled = !isSyncing, content = s.syncButtonText)
                        if (isSyncing) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                    }
                }
            }
            // ── Links and about ──
            item {
                SettingsCard {
                    // A transparent container makes the item blend into the card background.
                    ListItem(
                        headlineContent = { Text(stringResource(R.string.settings_local_models)) },
                        supportingContent = { Text(stringResource(R.string.settings_local_models_sub)) },
                        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
                        modifier = Modifier.clickable { navController.navigate(NavRoutes.LocalModels.route) },
                    )
                    OutlinedButton(onClick = { navController.navigate(NavRoutes.PlaytesterHub.route) }, modifier = Modifier.fillMaxWidth(), content = s.playtesterHubText)
                    OutlinedButton(onClick = { openFeedback(context) }, modifier = Modifier.fillMaxWidth(), content = s.feedbackText)
                    // The footer joins the about and version labels with the build's version name.
                    Text(
                        "${stringResource(R.string.settings_about)} · ${stringResource(R.string.settings_version)} ${BuildConfig.VERSION_NAME}",
                        style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

@Composable
private fun SettingsCard(content: @Composable ColumnScope.() -> Unit) {
    // The shared section wrapper is a full-width card with 16dp inner padding and 8dp between
    // children.
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

@Composable
private fun ToggleRow(title: Int, description: Int?, checked: Boolean, enabled: Boolean, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // The title is bold only when there is no description, which is how the master switch
            // is marked.
            Text(stringResource(title), style = MaterialTheme.typography.bodyLarge, fontWeight = if (description == null) FontWeight.Bold else null)
            description?.let { Text(stringResource(it), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
        }
        // A disabled switch still shows its checked state, and onChange fires only while it is
        // enabled.
        Switch(checked = checked, onCheckedChange = onChange, enabled = enabled)
    }
}

/** A label over a button showing the current choice; the button opens a menu of [options] (value to name). */
@Composable
private fun ChoiceDropdown(label: @Composable () -> Unit, current: String, options: List<Pair<String, String>>, onSelect: (String) -> Unit) {
    // Held with plain remember, not rememberSaveable, so an open menu closes after a configuration
    // change.
    var open by remember { mutableStateOf(false) }
    Column {
        label()
        Box {
            OutlinedButton(onClick = { open = true }) {
                // Shows the name paired with the current value, or the raw value when none
                // matches; a stored "fr" locale appears as "fr".
                Text(options.firstOrNull { it.first == current }?.second ?: current)
                Icon(Icons.Default.ArrowDropDown, contentDescription = null)
            }
            // Choosing an entry closes the menu before calling onSelect.
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                options.forEach { (value, name) ->
                    DropdownMenuItem(text = { Text(name) }, onClick = { open = false; onSelect(value) })
                }
            }
        }
    }
}
