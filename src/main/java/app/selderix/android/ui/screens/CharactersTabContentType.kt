/*
 * Turns a per-character content-type function into a lookup by list position.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class CharactersTabContentType: (Int) -> Any? {
    private val contentType: (Character) -> Any?
    private val items: List<Character>

    constructor(
        contentType: (Character) -> Any?,
        items: List<Character>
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
