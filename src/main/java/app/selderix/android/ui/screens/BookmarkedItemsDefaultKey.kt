package app.selderix.android.ui.screens

/**
 * Returns null for every item, so no item gets its own key.
 */
internal object BookmarkedItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
