package app.selderix.android.ui.screens

import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors each emission into _playtestNotes without any transformation.
 */
internal class PlaytestNotesCollector(private val viewModel: ChatViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel._playtestNotes.value = value
    }
}
