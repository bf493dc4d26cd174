package app.selderix.android.ui.screens

/**
 * Always returns null, so all items share one content type.
 */
internal object ScenariosTabDefaultContentType: (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }

}
