package app.selderix.android.ui.screens

// Default content type for lazy list items: none.
object MemoryNullItemContentType : (Any?) -> Nothing? {
    /**
     * Ignores the item, so every entry gets the same null type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
