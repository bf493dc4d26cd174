/*
 * Wraps onNameChange as a String function value bound to one view model.
 */
package app.selderix.android.ui.screens

internal class OnNameChangeReference(private val viewModel: CharacterCreateViewModel) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.onNameChange(value)
    }
}
