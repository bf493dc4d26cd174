/*
 * Wraps viewModel.insertIntoPrologue as a (String) -> Unit callback, forwarding each value
 * unchanged.
 */
package app.selderix.android.ui.screens

internal class InsertIntoPrologue(private val viewModel: CharacterEditViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.insertIntoPrologue(value)
}
