package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

/**
 * Resolves the lazy list content type of the search result at the given index.
 */
class SearchResultsContentTypeLookup(
    private val contentType: Function1<Character, Any?>,
    private val items: List<Character>
) : Function1<Int, Any?> {
    /**
     * Index must be within items, or the list access throws; null types are allowed.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
