/*
 * Binds onAvatarUriChange to a view model as a function value taking each new URI.
 */
package app.selderix.android.ui.screens

internal class OnAvatarUriChangeReference(private val viewModel: CharacterCreateViewModel) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.onAvatarUriChange(value)
    }
}
