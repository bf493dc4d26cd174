/*
 * Renders one group chat card for a list position, binding the chat at that index to navigation
 * and to the stored delete callback.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.selderix.android.domain.model.GroupChat
import app.selderix.android.navigation.NavRoutes

internal class GroupChatsTabItemContent {
    private val items: List<GroupChat>
    private val navController: NavController
    private val onDelete: (GroupChat) -> Unit

    constructor(
        items: List<GroupChat>,
        navController: NavController,
        onDelete: (GroupChat) -> Unit
    ) {
        this.items = items
        this.navController = navController
        this.onDelete = onDelete
    }

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws IndexOutOfBoundsException for an index outside items.
        val chat = this.items[index]
        // Navigates the stored NavController to the group chat route built from this chat's id.
        val navigate = { navController.navigate(NavRoutes.GroupChat.createRoute(chat.id)) }
        val delete = { this.onDelete(chat) }
        GroupChatListCard(chat, navigate, delete)
    }

}
