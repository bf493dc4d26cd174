/*
 * Builds the filter chips that act as search shortcuts in a lazy list, reading the (label, query)
 * pair at the given index. Chips are never drawn as selected; each one is only a link into the
 * search results route.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.selderix.android.navigation.NavRoutes

/**
 * Unselected chip per (label, query) pair; tapping it opens a search for the query.
 */
internal class SearchFilterChipItemContent(
    private val items: List<Pair<String, String>>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val chip = items[index]
        val chipLabel = chip.first
        val query = chip.second
        // Remembered per query, so a chip keeps the same handler while its query stays the same.
        val onClick: () -> Unit =
            remember(navController, query) {
                { navController.navigate(NavRoutes.SearchResults.createRoute(query)) }
            }
        FilterChip(
            selected = false,
            onClick = onClick,
            label = { Text(chipLabel) },
        )
    }
}
