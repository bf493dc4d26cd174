/*
 * Walks the user through the first-run steps one screen at a time, keeping the position as an
 * index into the steps list. The language and gender choices are sent to the view model as they
 * are tapped, and the language is also applied to the app at once. The age step is enabled only by
 * a build flag, and it replaces the whole layout with the age gate. Finishing, with or without
 * sharing feedback, goes through a suspend call that also receives onComplete.
 */
package app.selderix.android.ui.screens.onboarding

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.LocaleListCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.selderix.android.BuildConfig
import app.selderix.android.R
import app.selderix.android.ui.screens.AgeGateScreen
import app.selderix.android.util.setApplicationLocales
import kotlinx.coroutines.launch

/** The app languages (domain/usecase/LocaleUtils, res/xml/locale_config), each named in itself. */
private val localeOptions = listOf(
    LocaleOption("en", "English"),
    LocaleOption("ja", "日本語"),
    LocaleOption("zh-CN", "简体中文"),
    LocaleOption("zh-TW", "繁體中文"),
    LocaleOption("ko", "한국어"),
    LocaleOption("es", "Español"),
    LocaleOption("de", "Deutsch"),
    LocaleOption("vi", "Tiếng Việt"),
)

/** The gender preference values the Discover and Search filters read. */
private val genderOptions = listOf(
    GenderOption("everyone", "✨", R.string.gender_everyone),
    GenderOption("female", "👩", R.string.gender_female),
    GenderOption("male", "👨", R.string.gender_male),
    GenderOption("other", "🌈", R.string.gender_other),
)

/**
 * These values name the steps, not their positions; the index walks the steps list, which may
 * leave out STEP_AGE.
 */
private const val STEP_WELCOME = 0
private const val STEP_LANGUAGE = 1
private const val STEP_GENDER = 2
private const val STEP_AGE = 3
private const val STEP_FEEDBACK = 4

/**
 * First-run flow: welcome, language, gender preference, age (NSFW build only), feedback. The last
 * step stores onboarding as complete, then runs [onComplete].
 */
@Composable
fun OnboardingScreen(
    onComplete: () -> Unit,
    viewModel: OnboardingViewModel = hiltViewModel(),
) {
    // With the flag off the list is [0, 1, 2, 4], so index 3 means STEP_FEEDBACK; with it on,
    // index 3 is STEP_AGE.
    val steps = listOfNotNull(STEP_WELCOME, STEP_LANGUAGE, STEP_GENDER, STEP_AGE.takeIf { BuildConfig.NSFW_ENABLED }, STEP_FEEDBACK)
    // Saved, so the step survives the activity being recreated by a language change.
    var index by rememberSaveable { mutableIntStateOf(0) }
    // Clamped to the last index, so calling next on the last step leaves the index where it is.
    val next: () -> Unit = { index = (index + 1).coerceAtMost(steps.lastIndex) }
    // Both values only mark which radio button is selected; the taps below send changes to the
    // view model.
    val appLocale by viewModel.appLocale.collectAsStateWithLifecycle()
    val genderPreference by viewModel.genderPreference.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Returns before the Column, so the age gate is the whole screen for this step, and next runs
    // only through the verification call.
    if (steps[index] == STEP_AGE) {
        // The coroutine runs in the composition's scope, so it is cancelled if the screen leaves
        // the composition first.
        AgeGateScreen(onAgeVerified = { scope.launch { verifyAgeAndContinue(viewModel, next) } })
        return
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The else branch handles STEP_FEEDBACK, the only step not matched by name.
        when (steps[index]) {
            STEP_WELCOME -> {
                Text(stringResource(R.string.onboarding_welcome_title), style = MaterialTheme.typography.headlineMedium)
                Text(stringResource(R.string.onboarding_welcome_body), style = MaterialTheme.typography.bodyLarge)
                Button(onClick = next, modifier = Modifier.fillMaxWidth(), content = OnboardingScreenComposableSingletons.welcomeNextText)
            }

            STEP_LANGUAGE -> {
                Text(stringResource(R.string.onboarding_select_language), style = MaterialTheme.typography.headlineSmall)
                // A row is marked selected when its tag equals the stored locale tag exactly.
                localeOptions.forEach { option ->
                    OptionRow(text = option.displayName, selected = option.tag == appLocale) {
                        selectLocale(viewModel, option)
                        // Applied as MainActivity applies the saved tag on start.
                        setApplicationLocales(context, LocaleListCompat.forLanguageTags(option.tag))
                    }
                }
                Button(onClick = next, modifier = Modifier.fillMaxWidth(), content = OnboardingScreenComposableSingletons.languageNextText)
            }

            STEP_GENDER -> {
                Text(stringResource(R.string.onboarding_gender_title), style = MaterialTheme.typography.headlineSmall)
                Text(stringResource(R.string.onboarding_gender_subtitle), style = MaterialTheme.typography.bodyMedium)
                // The row text is the emoji, two spaces, then the localized label, and a row is
                // selected when its value equals the stored preference.
                genderOptions.forEach { option ->
                    OptionRow(text = "${option.emoji}  ${stringResource(option.labelRes)}", selected = option.value == genderPreference) {
                        selectGender(viewModel, option)
                    }
                }
                Button(onClick = next, modifier = Modifier.fillMaxWidth(), content = OnboardingScreenComposableSingletons.genderNextText)
            }

            else -> {
                // Kept in saved state, so typed feedback survives recreation while this step
                // shows.
                var feedback by rememberSaveable { mutableStateOf("") }
                Text(stringResource(R.string.onboarding_feedback_title), style = MaterialTheme.typography.headlineSmall)
                Text(stringResource(R.string.onboarding_feedback_body), style = MaterialTheme.typography.bodyMedium)
                OutlinedTextField(
                    value = feedback,
                    onValueChange = { feedback = it },
                    label = { Text(stringResource(R.string.onboarding_feedback_hint)) },
                    minLines = 3,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Disabled for blank text, including spaces only. A tap opens the chooser and then
                // starts completion without waiting for the user to pick an app.
                OutlinedButton(
                    onClick = {
                        // Hands the text to the app the user picks, then finishes like Get started.
                        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, feedback)
                        context.startActivity(Intent.createChooser(send, context.getString(R.string.onboarding_feedback_title)))
                        scope.launch { completeFeedbackAndFinish(viewModel, onComplete) }
                    },
                    enabled = feedback.isNotBlank(),
                    modifier = Modifier.fillMaxWidth(),
                    content = OnboardingScreenComposableSingletons.feedbackButtonText,
                )
                // Finishes through the same call as the share button, but sends nothing.
                Button(
                    onClick = { scope.launch { completeFeedbackAndFinish(viewModel, onComplete) } },
                    modifier = Modifier.fillMaxWidth(),
                    content = OnboardingScreenComposableSingletons.getStartedText,
                )
            }
        }
    }
}

/**
 * The whole row is the selectable target, so a tap anywhere on it selects the option.
 */
@Composable
private fun OptionRow(text: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().selectable(selected = selected, onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onClick is null, so the radio button takes no clicks of its own and the row handles
        // them.
        RadioButton(selected = selected, onClick = null)
        Text(text, modifier = Modifier.padding(start = 12.dp))
    }
}
