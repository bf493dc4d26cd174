package app.selderix.android.ui.screens

internal class OnNsfwChangeReference(private val viewModel: CharacterCreateViewModel) :
    Function1<Boolean, Unit> {
    /**
     * onNsfwChange takes a primitive boolean, so the Boolean is unboxed for the call.
     */
    override fun invoke(value: Boolean) {
        viewModel.onNsfwChange(value)
    }
}
