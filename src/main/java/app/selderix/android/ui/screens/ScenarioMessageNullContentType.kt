/*
 * A content-type function that gives every item a null type.
 */
package app.selderix.android.ui.screens

internal object ScenarioMessageNullContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
