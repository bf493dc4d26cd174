/*
 * Draws a fixed, scrollable hub page of titled cards. The cards are built from string resources
 * and from ready-made composable slots held in PlaytesterHubScreenComposableSingletons. Every card
 * goes through HubSection, which stacks a bold title, an optional subtitle in the accent colour,
 * and then the slot's content. The bullet and numbered row helpers give each line a marker column
 * of fixed width, so text stays aligned when it wraps. The page keeps no state of its own: back
 * pops the navigation stack, and the feedback button hands the current Context to openFeedback.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.selderix.android.R

/**
 * String ids of the test steps in display order; each id becomes one bullet in the test section,
 * so adding a step means adding its id here.
 */
private val HUB_TESTS = listOf(
    R.string.hub_test_1, R.string.hub_test_2, R.string.hub_test_3, R.string.hub_test_4, R.string.hub_test_5,
    R.string.hub_test_6, R.string.hub_test_7, R.string.hub_test_8, R.string.hub_test_9,
)

/** The playtester hub: a static page of section cards (model stack, status, test steps, issues, roadmap, feedback). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaytesterHubScreen(navController: NavController) {
    // LocalContext can only be read during composition, so it is read here and captured by the
    // feedback button's click lambda.
    val context = LocalContext.current
    val hub = PlaytesterHubScreenComposableSingletons
    Scaffold(
        topBar = {
            TopAppBar(
                title = hub.titleText,
                navigationIcon = { IconButton(onClick = { navController.popBackStack() }, content = hub.backIcon) },
            )
        }
    ) { padding ->
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.padding(padding).fillMaxSize(),
        ) {
            // Each card is its own lazy item, so it is composed only when it scrolls near the
            // visible area.
            item { HubSection(R.string.hub_section_welcome) { hub.welcomeBody() } }
            item { HubSection(R.string.hub_section_model_stack) { hub.modelStackList() } }
            // This is the only section that passes a subtitle, which appears under its title.
            item { HubSection(R.string.hub_section_working, R.string.hub_section_confirmed) { hub.workingAndConfirmedList() } }
            item { HubSection(R.string.hub_section_testing) { hub.howToTestSteps() } }
            item {
                HubSection(R.string.hub_section_test) {
                    // The strings are resolved at composition time inside the card; the list
                    // itself holds only resource ids.
                    HUB_TESTS.forEach { BulletItem(stringResource(it)) }
                }
            }
            item { HubSection(R.string.hub_section_known) { hub.knownIssuesList() } }
            item { HubSection(R.string.hub_section_coming) { hub.comingSoonList() } }
            item {
                HubSection(R.string.hub_section_feedback) {
                    Text(stringResource(R.string.hub_feedback_body), style = MaterialTheme.typography.bodyMedium)
                    Button(onClick = { openFeedback(context) }, modifier = Modifier.fillMaxWidth(), content = hub.feedbackButtonLabel)
                }
            }
        }
    }
}

/** A card with a section title (and a second, smaller one) over its content. */
@Composable
private fun HubSection(title: Int, subtitle: Int? = null, content: @Composable ColumnScope.() -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(title), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // With a null subtitle nothing is added, so the 8 dp spacing runs straight from the
            // title to the content.
            subtitle?.let {
                Text(stringResource(it), style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
            }
            content()
        }
    }
}

@Composable
internal fun TierHeader(text: String) {
    Text(text, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.primary)
}

@Composable
internal fun IndentedBulletItem(text: String) {
    // The indent comes from padding on the wrapping Row, and the bullet keeps its own 16 dp marker
    // column inside it, so the text starts at 12 + 16 = 28 dp.
    Row(Modifier.padding(start = 12.dp)) { BulletItem(text) }
}

@Composable
internal fun BulletItem(text: String) {
    Row {
        // The marker has a fixed width, so the text of every bullet starts at the same x.
        Text("•", Modifier.width(16.dp), style = MaterialTheme.typography.bodyMedium)
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
internal fun NumberedItem(number: Int, text: String) {
    Row {
        // The number column has a fixed width of 28 dp, so the text lines up across items whatever
        // the number's digit count, as long as the number fits.
        Text("$number.", Modifier.width(28.dp), style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}
