/*
 * Adapts a per-item content-type function into an index-based lookup over the list.
 */
package app.selderix.android.ui.screens

internal class SearchItemsContentTypeLookup<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
