/*
 * Binds a delete callback to one character so it can be invoked with no arguments.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class DeleteAction(
    private val onDelete: (Character) -> Unit,
    private val character: Character,
) : Function0<Unit> {
    override fun invoke() {
        onDelete(character)
    }
}
