/*
 * Renders one bookmarked character as a list item: invoke looks up the character by index in the
 * list given to the constructor and shows it as a CharacterCard whose tap navigates to that
 * character's detail route.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.selderix.android.domain.model.Character
import app.selderix.android.navigation.NavRoutes

internal class BookmarkedItemContent(
    private val items: List<Character>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val character = items[index]
        CharacterCard(
            character = character,
            onClick = { navController.navigate(NavRoutes.CharacterDetail.createRoute(character.id)) },
            onPlaytest = { },
            onEdit = { },
            onDelete = { },
            onDuplicate = { },
            onExport = { },
            onTogglePublish = { },
            false,
        )
    }
}
