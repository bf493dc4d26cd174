/*
 * Binds a playtest callback to one character so it can be run without arguments.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

internal class PlaytestAction(
    private val onPlaytest: (Character) -> Unit,
    private val character: Character,
) : Function0<Unit> {
    override fun invoke() {
        onPlaytest(character)
    }
}
