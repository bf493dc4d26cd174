/*
 * Wraps viewModel.onNsfwChange as a (Boolean) -> Unit callback, forwarding each flag unchanged.
 */
package app.selderix.android.ui.screens

internal class OnNsfwChange(private val viewModel: CharacterEditViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.onNsfwChange(value)
}
