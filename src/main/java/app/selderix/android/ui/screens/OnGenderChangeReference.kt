package app.selderix.android.ui.screens

internal class OnGenderChangeReference(private val viewModel: CharacterCreateViewModel) :
    Function1<String, Unit> {
    /**
     * Forwards each gender string to the view model unchanged.
     */
    override fun invoke(value: String) {
        viewModel.onGenderChange(value)
    }
}
