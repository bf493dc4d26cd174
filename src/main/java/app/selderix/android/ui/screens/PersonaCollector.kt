/*
 * Copies each emitted persona string unchanged into the view model's character persona state.
 */
package app.selderix.android.ui.screens

import kotlinx.coroutines.flow.FlowCollector

internal class PersonaCollector(private val viewModel: ChatViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel._characterPersona.value = value
    }
}
