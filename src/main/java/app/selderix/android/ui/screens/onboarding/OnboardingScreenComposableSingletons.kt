package app.selderix.android.ui.screens.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.selderix.android.R

/**
 * Shared button content lambdas used by the onboarding screen.
 *
 * Each value is fixed button-row content created once with the object, so recomposition reuses
 * the same lambda.
 */
internal object OnboardingScreenComposableSingletons {
    /**
     * This one and the next two show the same onboarding_next text and render identically.
     */
    internal val welcomeNextText: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.onboarding_next))
    }
    internal val languageNextText: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.onboarding_next))
    }
    internal val genderNextText: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.onboarding_next))
    }
    internal val feedbackButtonText: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.onboarding_feedback_button))
    }
    internal val getStartedText: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.onboarding_get_started))
    }
}
