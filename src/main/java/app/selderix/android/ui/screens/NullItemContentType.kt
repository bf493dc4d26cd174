/*
 * Returns null as the content type for every item, so all items share one type.
 */
package app.selderix.android.ui.screens

object NullItemContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
