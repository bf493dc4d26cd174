/*
 * Wraps viewModel.onNameChange as a (String) -> Unit callback, forwarding each value unchanged.
 */
package app.selderix.android.ui.screens

internal class OnNameChange(private val viewModel: CharacterEditViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onNameChange(value)
}
