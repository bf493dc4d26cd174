package app.selderix.android.ui.screens

// Default content type for list items: none.
internal object SearchItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Gives every item the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
