package app.selderix.android.ui.screens.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.selderix.android.R

/**
 * Shared button content lambdas used by the onboarding screen.
 */
@Suppress("MaxLineLength", "FunctionName")
internal object ComposableSingletons {

    /**
     * Each value is fixed button-row content created once with the object, so recomposition reuses
     * the same lambda.
     */
    internal object OnboardingScreenKt {
        /**
         * This one and the next two show the same onboarding_next text and render identically.
         */
        internal val `lambda$-1410815670`: @Composable (RowScope.() -> Unit) = {
            Text(stringResource(R.string.onboarding_next))
        }
        internal val `lambda$1040819026`: @Composable (RowScope.() -> Unit) = {
            Text(stringResource(R.string.onboarding_next))
        }
        internal val `lambda$-715630825`: @Composable (RowScope.() -> Unit) = {
            Text(stringResource(R.string.onboarding_next))
        }
        internal val `lambda$2146425813`: @Composable (RowScope.() -> Unit) = {
            Text(stringResource(R.string.onboarding_feedback_button))
        }
        internal val `lambda$-469543853`: @Composable (RowScope.() -> Unit) = {
            Text(stringResource(R.string.onboarding_get_started))
        }
    }
}
