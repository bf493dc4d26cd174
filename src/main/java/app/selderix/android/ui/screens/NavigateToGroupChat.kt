/*
 * Collects emitted strings and navigates to the group chat route built from each one.
 */
package app.selderix.android.ui.screens

import androidx.navigation.NavController
import app.selderix.android.navigation.NavRoutes
import kotlinx.coroutines.flow.FlowCollector

/** Named collector for group chat navigation. */
internal class NavigateToGroupChat(
    private val navController: NavController,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Each emission navigates again, so duplicate values navigate twice.
        navController.navigate(NavRoutes.GroupChat.createRoute(value))
    }
}
