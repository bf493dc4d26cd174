/*
 * Turns a per-group-chat content-type function into a lookup by list position.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.GroupChat

internal class GroupChatsTabContentType: (Int) -> Any? {
    private val contentType: (GroupChat) -> Any?
    private val items: List<GroupChat>

    constructor(
        contentType: (GroupChat) -> Any?,
        items: List<GroupChat>
    ) {
        this.contentType = contentType
        this.items = items
    }

    /**
     * The index must lie in 0 until items.size, or the list access throws
     * IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return this.contentType(items[index])
    }

}
