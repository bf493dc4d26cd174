/*
 * Binds an export callback to one character, producing an action that takes no arguments.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class ExportAction(
    private val onExport: (Character) -> Unit,
    private val character: Character,
) : Function0<Unit> {
    override fun invoke() {
        onExport(character)
    }
}
