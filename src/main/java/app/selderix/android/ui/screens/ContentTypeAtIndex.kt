/*
 * Turns a per-item content-type function into a per-index one via items[index].
 */
package app.selderix.android.ui.screens

class ContentTypeAtIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
