package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class BookmarkedItemsContentType(
    private val contentType: (Character) -> Any?,
    private val items: List<Character>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Treats the argument as an index into items; an out-of-range value throws.
        return contentType(items[index])
    }
}
