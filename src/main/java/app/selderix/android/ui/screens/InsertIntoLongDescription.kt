/*
 * Wraps viewModel.insertIntoLongDescription as a (String) -> Unit callback, passing each value
 * straight through.
 */
package app.selderix.android.ui.screens

internal class InsertIntoLongDescription(private val viewModel: CharacterEditViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.insertIntoLongDescription(value)
}
