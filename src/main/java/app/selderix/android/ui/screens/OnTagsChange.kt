/*
 * Wraps viewModel.onTagsChange as a (String) -> Unit callback, forwarding each value unchanged.
 */
package app.selderix.android.ui.screens

internal class OnTagsChange(private val viewModel: CharacterEditViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onTagsChange(value)
}
