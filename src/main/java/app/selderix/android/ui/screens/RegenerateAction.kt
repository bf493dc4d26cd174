/*
 * Zero-argument action that asks the chat view model to regenerate.
 */
package app.selderix.android.ui.screens

class RegenerateAction(
    private val viewModel: ChatViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.regenerate()
    }
}
