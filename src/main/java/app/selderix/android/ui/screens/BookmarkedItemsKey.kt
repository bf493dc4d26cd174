package app.selderix.android.ui.screens

internal class BookmarkedItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        // The argument is a list index; a non-Number or out-of-range value throws.
        val index = (item as Number).toInt()
        return key(items[index])
    }
}
