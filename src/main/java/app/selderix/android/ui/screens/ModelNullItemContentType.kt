package app.selderix.android.ui.screens

// Default content type for lazy list items: none.
object ModelNullItemContentType : (Any?) -> Nothing? {
    /**
     * Ignores the item, so every model gets the same null type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
