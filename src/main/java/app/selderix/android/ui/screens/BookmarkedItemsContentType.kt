package app.selderix.android.ui.screens

internal class BookmarkedItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        // Treats the argument as an index into items; a non-Number or out-of-range value throws.
        val index = (item as Number).toInt()
        return contentType(items[index])
    }
}
