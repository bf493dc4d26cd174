/*
 * Wraps the shared ScenarioCreateTabContent in its own screen with a top bar and a back arrow,
 * both driven by one ScenarioCreateViewModel. The screen watches the ViewModel's isSaved flag.
 * Once that flag is true, it replaces this destination with the detail screen for the new
 * scenario.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.navigation.NavRoutes

/**
 * The scenario form of the Create tab as its own destination. Once saved, the new scenario opens in
 * place of the form.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScenarioCreateScreen(
    navController: NavController,
    viewModel: ScenarioCreateViewModel = hiltViewModel(),
) {
    // Keyed on isSaved, so the effect restarts when the flag changes and navigates only once it
    // reads true.
    LaunchedEffect(viewModel.isSaved) {
        if (viewModel.isSaved) {
            navController.navigate(NavRoutes.ScenarioDetail.createRoute(viewModel.scenarioId)) {
                // inclusive removes the create form itself from the back stack, so going back from
                // the detail screen skips the form.
                popUpTo(NavRoutes.ScenarioCreate.route) { inclusive = true }
            }
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.screen_scenario_create)) },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        // The second positional argument is the icon's content description.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back))
                    }
                },
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Box(Modifier.padding(padding)) { ScenarioCreateTabContent(viewModel) }
    }
}
