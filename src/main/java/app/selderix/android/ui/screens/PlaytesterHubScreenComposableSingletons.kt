/*
 * Holds the fixed pieces of a playtester hub screen as composable lambdas: a title, a back-arrow
 * icon, a welcome paragraph, several bulleted or numbered lists and a label for a feedback button.
 * Each lambda looks up its text with stringResource when it is composed, so the strings follow the
 * current configuration rather than being captured once. The fields share no state with each other
 * and need no call order. A caller places each one into a slot of its screen that takes a content
 * lambda.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.selderix.android.BuildConfig
import app.selderix.android.R

internal object PlaytesterHubScreenComposableSingletons {
    @JvmField
    internal var titleText: @Composable () -> Unit = {
        Text(stringResource(R.string.hub_title))
    }
    /**
     * Icons.AutoMirrored variants flip horizontally in right-to-left layouts, so the arrow keeps
     * pointing toward "back". The content description gives screen readers a label for the icon.
     */
    @JvmField
    internal var backIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Default.ArrowBack, contentDescription = stringResource(R.string.action_back))
    }
    /**
     * Uses theme roles instead of fixed colors and sizes, so the paragraph follows the active
     * MaterialTheme.
     */
    @JvmField
    internal var welcomeBody: @Composable () -> Unit = {
        Text(text = stringResource(R.string.hub_welcome_body), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    }
    /**
     * Shows model tiers in a fixed order, each as a TierHeader followed by its IndentedBulletItem
     * rows.
     */
    @JvmField
    internal var modelStackList: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            TierHeader(text = stringResource(R.string.hub_model_free_header))
            IndentedBulletItem(text = stringResource(R.string.hub_model_free_1))
            IndentedBulletItem(text = stringResource(R.string.hub_model_free_2))
            // spacedBy(2.dp) also puts its gap on both sides of each Spacer, so the visible gap
            // between these tiers is 2 + 4 + 2 = 8 dp.
            Spacer(modifier = Modifier.height(4.dp))
            TierHeader(text = stringResource(R.string.hub_model_plus_header))
            IndentedBulletItem(text = stringResource(R.string.hub_model_plus_1))
            IndentedBulletItem(text = stringResource(R.string.hub_model_plus_2))
            // BuildConfig fields are fixed when the app is built. This third row appears only in
            // builds where NSFW_ENABLED is true and cannot be switched at runtime.
            if (BuildConfig.NSFW_ENABLED) {
                IndentedBulletItem(text = stringResource(R.string.hub_model_plus_3))
            }
            Spacer(modifier = Modifier.height(4.dp))
            TierHeader(text = stringResource(R.string.hub_model_pro_header))
            IndentedBulletItem(text = stringResource(R.string.hub_model_pro_1))
            IndentedBulletItem(text = stringResource(R.string.hub_model_pro_2))
            // The larger spacer sets the test tier apart: 2 + 8 + 2 = 12 dp above its header,
            // versus 8 dp between the earlier tiers.
            Spacer(modifier = Modifier.height(8.dp))
            TierHeader(text = stringResource(R.string.hub_model_test_header))
            IndentedBulletItem(text = stringResource(R.string.hub_model_test_1))
            IndentedBulletItem(text = stringResource(R.string.hub_model_test_2))
            IndentedBulletItem(text = stringResource(R.string.hub_model_test_3))
            IndentedBulletItem(text = stringResource(R.string.hub_model_test_4))
            IndentedBulletItem(text = stringResource(R.string.hub_model_test_5))
        }
    }
    /**
     * Two groups of string resources share one column with no header or spacer between them, so
     * the working items run straight into the confirmed items at the same 4 dp spacing.
     */
    @JvmField
    internal var workingAndConfirmedList: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            BulletItem(text = stringResource(R.string.hub_working_1))
            BulletItem(text = stringResource(R.string.hub_working_2))
            BulletItem(text = stringResource(R.string.hub_working_3))
            BulletItem(text = stringResource(R.string.hub_working_4))
            BulletItem(text = stringResource(R.string.hub_working_5))
            BulletItem(text = stringResource(R.string.hub_working_6))
            BulletItem(text = stringResource(R.string.hub_working_7))
            BulletItem(text = stringResource(R.string.hub_working_8))
            BulletItem(text = stringResource(R.string.hub_working_9))
            BulletItem(text = stringResource(R.string.hub_working_10))
            // The first confirmed entry follows the tenth working entry directly. Each resource is
            // named one by one rather than read from an array, so adding an entry to either group
            // means adding a line here.
            BulletItem(text = stringResource(R.string.hub_confirmed_1))
            BulletItem(text = stringResource(R.string.hub_confirmed_2))
            BulletItem(text = stringResource(R.string.hub_confirmed_3))
            BulletItem(text = stringResource(R.string.hub_confirmed_4))
            BulletItem(text = stringResource(R.string.hub_confirmed_5))
            BulletItem(text = stringResource(R.string.hub_confirmed_6))
            BulletItem(text = stringResource(R.string.hub_confirmed_7))
            BulletItem(text = stringResource(R.string.hub_confirmed_8))
            BulletItem(text = stringResource(R.string.hub_confirmed_9))
        }
    }
    @JvmField
    internal var howToTestSteps: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The number is written by hand and matches each resource's suffix only by convention.
            // Inserting a step in the middle means renumbering every step after it.
            NumberedItem(number = 1, text = stringResource(R.string.hub_testing_1))
            NumberedItem(number = 2, text = stringResource(R.string.hub_testing_2))
            NumberedItem(number = 3, text = stringResource(R.string.hub_testing_3))
            NumberedItem(number = 4, text = stringResource(R.string.hub_testing_4))
            NumberedItem(number = 5, text = stringResource(R.string.hub_testing_5))
            NumberedItem(number = 6, text = stringResource(R.string.hub_testing_6))
            NumberedItem(number = 7, text = stringResource(R.string.hub_testing_7))
            NumberedItem(number = 8, text = stringResource(R.string.hub_testing_8))
            NumberedItem(number = 9, text = stringResource(R.string.hub_testing_9))
            NumberedItem(number = 10, text = stringResource(R.string.hub_testing_10))
            NumberedItem(number = 11, text = stringResource(R.string.hub_testing_11))
            NumberedItem(number = 12, text = stringResource(R.string.hub_testing_12))
        }
    }
    /**
     * The eight entries are fixed here, so adding a string resource alone does not show a new row.
     */
    @JvmField
    internal var knownIssuesList: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            BulletItem(text = stringResource(R.string.hub_known_1))
            BulletItem(text = stringResource(R.string.hub_known_2))
            BulletItem(text = stringResource(R.string.hub_known_3))
            BulletItem(text = stringResource(R.string.hub_known_4))
            BulletItem(text = stringResource(R.string.hub_known_5))
            BulletItem(text = stringResource(R.string.hub_known_6))
            BulletItem(text = stringResource(R.string.hub_known_7))
            BulletItem(text = stringResource(R.string.hub_known_8))
        }
    }
    /**
     * Lists fourteen upcoming items the same way as the known issues, one BulletItem each at 4 dp
     * spacing.
     */
    @JvmField
    internal var comingSoonList: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            BulletItem(text = stringResource(R.string.hub_coming_1))
            BulletItem(text = stringResource(R.string.hub_coming_2))
            BulletItem(text = stringResource(R.string.hub_coming_3))
            BulletItem(text = stringResource(R.string.hub_coming_4))
            BulletItem(text = stringResource(R.string.hub_coming_5))
            BulletItem(text = stringResource(R.string.hub_coming_6))
            BulletItem(text = stringResource(R.string.hub_coming_7))
            BulletItem(text = stringResource(R.string.hub_coming_8))
            BulletItem(text = stringResource(R.string.hub_coming_9))
            BulletItem(text = stringResource(R.string.hub_coming_10))
            BulletItem(text = stringResource(R.string.hub_coming_11))
            BulletItem(text = stringResource(R.string.hub_coming_12))
            BulletItem(text = stringResource(R.string.hub_coming_13))
            BulletItem(text = stringResource(R.string.hub_coming_14))
        }
    }
    /**
     * The RowScope receiver lets this lambda go where a row-shaped content slot is expected, such
     * as a button's content, and gives the Text access to row-only modifiers such as weight.
     */
    @JvmField
    internal var feedbackButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.hub_feedback_button))
    }
}
