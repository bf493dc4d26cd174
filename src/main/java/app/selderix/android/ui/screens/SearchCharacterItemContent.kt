/*
 * Draws one character search result at a given list index, followed by a faint divider. Reading
 * the locale and author-name states here makes the row recompose when either changes. An author
 * name is looked up only for characters with a non-empty remote user id; otherwise null is passed.
 * Both click handlers are remembered, so their identity stays the same across recompositions.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.selderix.android.domain.model.Character
import app.selderix.android.navigation.NavRoutes

internal class SearchCharacterItemContent(
    private val items: List<Character>,
    private val navController: NavController,
    private val appLocale: State<String>,
    private val authorNames: State<Map<String, String>>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val character = items[index]
        val locale = appLocale.value
        val authorName =
            if (character.remoteUserId.isNotEmpty()) authorNames.value[character.remoteUserId] else null
        // Keyed on the character as well, so a row reused for another item gets a new handler and
        // never navigates to the old item's id.
        val onClick: () -> Unit =
            remember(navController, character) {
                {
                    navController.navigate(NavRoutes.CharacterDetail.createRoute(character.id))
                }
            }
        val onAuthorClick: (String) -> Unit =
            remember(navController) {
                { userId -> navController.navigate(NavRoutes.PublicCreatorProfile.createRoute(userId)) }
            }
        SearchResultRow(character, locale, authorName, onClick, onAuthorClick)
        HorizontalDivider(
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f),
        )
    }
}
