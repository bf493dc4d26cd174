/*
 * Turns a per-character key function into a lookup by list position that always yields a non-null
 * key.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class CharactersTabItemKey: (Int) -> Any {
    private val key: (Character) -> Any
    private val items: List<Character>

    constructor(
        key: (Character) -> Any,
        items: List<Character>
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
