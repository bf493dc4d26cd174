package app.selderix.android.ui.screens

/**
 * Always returns null, so the lazy list keys items by position.
 */
internal object ScenariosTabDefaultKey: (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }

}
