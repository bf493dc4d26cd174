/*
 * Passes the tags as one raw String to onTagsChange, unparsed here.
 */
package app.selderix.android.ui.screens

internal class OnTagsChangeReference(private val viewModel: CharacterCreateViewModel) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.onTagsChange(value)
    }
}
