package app.selderix.android.ui.screens

// Maps a lazy list index to the key of the model at that position.
class ModelItemKeyMapper(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    /**
     * key returns non-null Any; keys must stay unique across items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
