/*
 * Wraps viewModel.onShareFullDefinitionChange as a (Boolean) -> Unit callback, forwarding each
 * flag unchanged.
 */
package app.selderix.android.ui.screens

internal class OnShareFullDefinitionChange(private val viewModel: CharacterEditViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.onShareFullDefinitionChange(value)
}
