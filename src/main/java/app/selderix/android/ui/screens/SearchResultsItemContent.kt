/*
 * Draws one search result at an index: the row opens that character's detail route on tap, opens a
 * creator's public profile when a user is tapped, and is followed by a divider.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.selderix.android.domain.model.Character
import app.selderix.android.navigation.NavRoutes

/**
 * Row content of the search results list: the result row followed by a divider.
 */
class SearchResultsItemContent(
    private val items: List<Character>,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or the list lookup throws.
        val char = items[index]
        // Both click lambdas are remembered, and the row lambda is rebuilt when the character at
        // this index changes.
        RichSearchResultRow(
            character = char,
            onClick = remember(navController, char) {
                {
                    navController.navigate(NavRoutes.CharacterDetail.createRoute(char.id))
                }
            },
            onUserClick = remember(navController) {
                { userId: String ->
                    navController.navigate(NavRoutes.PublicCreatorProfile.createRoute(userId))
                }
            }
        )
        // The outline colour at 30% alpha keeps the divider faint.
        HorizontalDivider(
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f)
        )
    }
}
