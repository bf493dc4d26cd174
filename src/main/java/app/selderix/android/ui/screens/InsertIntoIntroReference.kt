/*
 * Wraps insertIntoIntro as a String function value bound to one view model.
 */
package app.selderix.android.ui.screens

internal class InsertIntoIntroReference(private val viewModel: CharacterCreateViewModel) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.insertIntoIntro(value)
    }
}
