/*
 * Turns an item-based key function into a lookup by index over the given list.
 */
package app.selderix.android.ui.screens

class ChatBackgroundItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
