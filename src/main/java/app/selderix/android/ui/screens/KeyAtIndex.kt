/*
 * Turns a per-item key function into a per-index one via items[index].
 */
package app.selderix.android.ui.screens

class KeyAtIndex(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
