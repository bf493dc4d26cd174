package app.selderix.android.ui.screens

/**
 * Maps every item to null, whatever its value, and never throws.
 */
object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
