/*
 * Default content-type function for chat screen items; it returns null for any item.
 */
package app.selderix.android.ui.screens

object ChatScreenDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
