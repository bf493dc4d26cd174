/*
 * Binds a duplicate callback to one fixed character, giving an argument-free action that forwards
 * it.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class DuplicateAction(
    private val onDuplicate: (Character) -> Unit,
    private val character: Character,
) : Function0<Unit> {
    override fun invoke() {
        onDuplicate(character)
    }
}
