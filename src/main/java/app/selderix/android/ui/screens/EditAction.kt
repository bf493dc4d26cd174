/*
 * Binds an edit callback to one character so callers can invoke it without arguments.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class EditAction(
    private val onEdit: (Character) -> Unit,
    private val character: Character,
) : Function0<Unit> {
    override fun invoke() {
        onEdit(character)
    }
}
