package app.selderix.android.ui.screens

/**
 * Always returns null, so every item has the same content type.
 */
internal object CharactersTabDefaultContentType: (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }

}
