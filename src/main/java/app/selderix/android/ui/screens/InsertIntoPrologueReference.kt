package app.selderix.android.ui.screens

internal class InsertIntoPrologueReference(private val viewModel: CharacterCreateViewModel) :
    Function1<String, Unit> {
    /**
     * Forwards the text to insertIntoPrologue unchanged.
     */
    override fun invoke(value: String) {
        viewModel.insertIntoPrologue(value)
    }
}
