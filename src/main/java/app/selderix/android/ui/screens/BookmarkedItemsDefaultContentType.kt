package app.selderix.android.ui.screens

/**
 * Returns null for every item, so no item gets a content type of its own.
 */
internal object BookmarkedItemsDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
