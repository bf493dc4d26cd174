package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

/**
 * Resolves the lazy list key of the search result at the given index.
 */
class SearchResultsKeyLookup(
    private val key: Function1<Character, Any>,
    private val items: List<Character>
) : Function1<Int, Any> {
    /**
     * Index must be within items; Compose requires each returned key to be unique.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
