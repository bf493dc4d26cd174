package app.selderix.android.ui.screens

internal class InsertIntoLongDescriptionReference(private val viewModel: CharacterCreateViewModel) :
    Function1<String, Unit> {
    /**
     * The single String to insert is passed through here.
     */
    override fun invoke(value: String) {
        viewModel.insertIntoLongDescription(value)
    }
}
