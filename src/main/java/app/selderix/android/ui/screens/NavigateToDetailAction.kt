/*
 * Opens the detail screen for one fixed character, as an argument-free action built from the
 * navigation controller and that character's id.
 */
package app.selderix.android.ui.screens

import androidx.navigation.NavController
import app.selderix.android.domain.model.Character
import app.selderix.android.navigation.NavRoutes

internal class NavigateToDetailAction(
    private val navController: NavController,
    private val character: Character,
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate(NavRoutes.CharacterDetail.createRoute(character.id))
    }
}
