/*
 * Callable that passes the bound model id to onSelect, then runs onDismiss.
 */
package app.selderix.android.ui.screens

internal class ModelSelectAndDismiss(
    private val onSelect: (String) -> Unit,
    private val modelId: String,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        this.onSelect(this.modelId)
        this.onDismiss()
    }
}
