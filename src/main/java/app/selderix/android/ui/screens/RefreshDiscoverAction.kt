package app.selderix.android.ui.screens

/** Triggers a refresh of the discover deck. */
internal class RefreshDiscoverAction(
    private val viewModel: DiscoverViewModel,
) : () -> Unit {
    /**
     * Only forwards to the view model; holds no state of its own.
     */
    override fun invoke() = viewModel.refresh()
}
