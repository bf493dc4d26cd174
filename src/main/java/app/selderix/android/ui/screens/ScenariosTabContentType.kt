/*
 * Turns a per-scenario content-type function into a lookup by list position.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Scenario

internal class ScenariosTabContentType: (Int) -> Any? {
    private val contentType: (Scenario) -> Any?
    private val items: List<Scenario>

    constructor(
        contentType: (Scenario) -> Any?,
        items: List<Scenario>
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
