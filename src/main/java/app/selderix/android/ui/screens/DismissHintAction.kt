/*
 * Adapts the view model's hint dismissal into a no-argument callback object.
 */
package app.selderix.android.ui.screens

/** Dismisses the discover hint. */
internal class DismissHintAction(
    private val viewModel: DiscoverViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.dismissHint()
}
