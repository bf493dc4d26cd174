/*
 * Exposes viewModel.insertIntoGreeting as a single-String function so callers can hold it as a
 * value.
 */
package app.selderix.android.ui.screens

internal class InsertIntoGreetingReference(private val viewModel: CharacterCreateViewModel) :
    Function1<String, Unit> {
    /**
     * Forwards the text unchanged.
     */
    override fun invoke(value: String) {
        viewModel.insertIntoGreeting(value)
    }
}
