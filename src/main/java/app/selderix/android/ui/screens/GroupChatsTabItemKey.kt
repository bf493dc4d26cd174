/*
 * Turns a per-group-chat key function into a lookup by list position that always yields a non-null
 * key.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.GroupChat

internal class GroupChatsTabItemKey: (Int) -> Any {
    private val key: (GroupChat) -> Any
    private val items: List<GroupChat>

    constructor(
        key: (GroupChat) -> Any,
        items: List<GroupChat>
    ) {
        this.key = key
        this.items = items
    }

    /**
     * Indices outside items throw from the list access.
     */
    override fun invoke(index: Int): Any {
        return this.key(items[index])
    }

}
