/*
 * Collects new chat IDs from a flow, showing the branched-text snackbar for each one before
 * navigating to that chat's group-chat route.
 */
package app.selderix.android.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavController

import app.selderix.android.navigation.NavRoutes

import kotlinx.coroutines.flow.FlowCollector

class GroupChatBranchCollector(
    private val snackbarHostState: SnackbarHostState,
    private val branchedText: String,
    private val navController: NavController,
) : FlowCollector<String> {
    override suspend fun emit(newChatId: String) {
        snackbarHostState.showSnackbar(branchedText)
        // This runs only after showSnackbar returns, because showSnackbar suspends until the
        // snackbar is dismissed.
        navController.navigate(NavRoutes.GroupChat.createRoute(newChatId))
    }
}
