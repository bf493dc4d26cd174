/*
 * Wraps viewModel.insertIntoIntro as a (String) -> Unit callback, forwarding each value unchanged.
 */
package app.selderix.android.ui.screens

internal class InsertIntoIntro(private val viewModel: CharacterEditViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.insertIntoIntro(value)
}
