package app.selderix.android.ui.screens

/**
 * Key function that returns null for every item, whatever is passed.
 */
object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
