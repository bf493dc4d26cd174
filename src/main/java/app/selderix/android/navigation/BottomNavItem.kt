/*
 * Defines the tabs of the bottom navigation bar, each pairing a destination route from NavRoutes
 * with a Material icon and a string resource for its label. The entries' declaration order is
 * their ordinal order, which is also the order values() and entries return.
 */
package app.selderix.android.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.LibraryBooks
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

import app.selderix.android.R

/**
 * isCreate and badgeCount default to false and 0; no entry here sets a badge count, and only
 * CREATE sets isCreate.
 */
enum class BottomNavItem(
    val route: String,
    val icon: ImageVector,
    val labelRes: Int,
    val isCreate: Boolean = false,
    val badgeCount: Int = 0,
) {
    DISCOVER(
        route = NavRoutes.Discover.route,
        icon = Icons.Default.Explore,
        labelRes = R.string.tab_discover,
    ),
    SEARCH(
        route = NavRoutes.Search.route,
        icon = Icons.Default.Search,
        labelRes = R.string.tab_search,
    ),
    /**
     * CREATE targets the character creation route, which NavRoutes declares outside its block
     * commented as the top-level tab destinations, unlike the other six entries.
     */
    CREATE(
        route = NavRoutes.CharacterCreate.route,
        icon = Icons.Default.Add,
        labelRes = R.string.tab_create,
        isCreate = true,
    ),
    LIBRARY(
        route = NavRoutes.CharacterList.route,
        icon = Icons.Default.LibraryBooks,
        labelRes = R.string.tab_library,
    ),
    CHATS(
        route = NavRoutes.Chats.route,
        icon = Icons.Default.Chat,
        labelRes = R.string.tab_chats,
    ),
    SOCIAL(
        route = NavRoutes.Social.route,
        icon = Icons.Default.People,
        labelRes = R.string.tab_social,
    ),
    SETTINGS(
        route = NavRoutes.Settings.route,
        icon = Icons.Default.Settings,
        labelRes = R.string.tab_settings,
    ),
}
