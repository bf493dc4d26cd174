/*
 * Each chat id emitted to this collector first shows the branched-text snackbar, then navigates to
 * the chat route built from that id.
 */
package app.selderix.android.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavController

import app.selderix.android.navigation.NavRoutes

import kotlinx.coroutines.flow.FlowCollector

class BranchCreatedCollector(
    private val snackbarHostState: SnackbarHostState,
    private val branchedText: String,
    private val navController: NavController
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // showSnackbar suspends until the snackbar is dismissed, so navigation happens only after
        // that.
        snackbarHostState.showSnackbar(branchedText)
        navController.navigate(NavRoutes.Chat.createRoute(value))
    }
}
