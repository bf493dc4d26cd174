/*
 * Key function that returns null for any item, ignoring its argument.
 */
package app.selderix.android.ui.screens

object DefaultItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
