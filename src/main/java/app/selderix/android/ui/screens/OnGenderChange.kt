/*
 * Wraps viewModel.onGenderChange as a (String) -> Unit callback, forwarding each value unchanged.
 */
package app.selderix.android.ui.screens

internal class OnGenderChange(private val viewModel: CharacterEditViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onGenderChange(value)
}
