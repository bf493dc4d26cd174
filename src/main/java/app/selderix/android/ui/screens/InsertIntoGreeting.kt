/*
 * Wraps viewModel.insertIntoGreeting as a (String) -> Unit callback, forwarding each value
 * unchanged.
 */
package app.selderix.android.ui.screens

internal class InsertIntoGreeting(private val viewModel: CharacterEditViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.insertIntoGreeting(value)
}
