/*
 * Forwards each public bio string to onPublicBioChange through a bound function value.
 */
package app.selderix.android.ui.screens

internal class OnPublicBioChangeReference(private val viewModel: CharacterCreateViewModel) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.onPublicBioChange(value)
    }
}
