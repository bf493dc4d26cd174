package app.selderix.android.ui.screens

// Maps a lazy list index to the content type of the model at that position.
class ModelItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Items are untyped, so contentType must accept any element, including null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
