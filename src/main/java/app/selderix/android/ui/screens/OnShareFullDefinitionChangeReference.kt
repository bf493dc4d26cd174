package app.selderix.android.ui.screens

internal class OnShareFullDefinitionChangeReference(private val viewModel: CharacterCreateViewModel) :
    Function1<Boolean, Unit> {
    /**
     * Same Boolean shape as the NSFW toggle.
     */
    override fun invoke(value: Boolean) {
        viewModel.onShareFullDefinitionChange(value)
    }
}
