package app.selderix.android.ui.screens

// Maps a lazy list index to the content type of the model at that position.
class ModelItemContentTypeMapper(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    /**
     * Items are model ids, so contentType receives the id at index.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
