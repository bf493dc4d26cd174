/*
 * Adapts a per-item key function into an index-based key lookup.
 */
package app.selderix.android.ui.screens

internal class SearchItemsKeyLookup<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
