/*
 * Turns a per-scenario key function into a lookup by list position that always yields a non-null
 * key.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Scenario

internal class ScenariosTabItemKey: (Int) -> Any {
    private val key: (Scenario) -> Any
    private val items: List<Scenario>

    constructor(
        key: (Scenario) -> Any,
        items: List<Scenario>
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
