/*
 * Binds a delete callback to one scenario, giving a no-argument action that passes that scenario
 * along when invoked.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Scenario

internal class ScenariosTabDeleteAction: () -> Unit {
    private val onDelete: (Scenario) -> Unit
    private val scenario: Scenario

    constructor(
        onDelete: (Scenario) -> Unit,
        scenario: Scenario
    ) {
        this.onDelete = onDelete
        this.scenario = scenario
    }

    /**
     * Every invocation forwards the same scenario.
     */
    override fun invoke() {
        this.onDelete(scenario)
    }

}
