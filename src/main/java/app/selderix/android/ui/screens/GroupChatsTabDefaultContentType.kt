package app.selderix.android.ui.screens

/**
 * Always returns null, so every group chat has the same content type.
 */
internal object GroupChatsTabDefaultContentType: (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }

}
