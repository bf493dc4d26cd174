package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class BookmarkedItemsKey(
    private val key: (Character) -> Any,
    private val items: List<Character>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The argument is a list index; an out-of-range value throws.
        return key(items[index])
    }
}
