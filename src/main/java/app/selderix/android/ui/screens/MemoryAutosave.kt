/*
 * Summarises the latest ten chat messages into the memory repository for this character, tagged
 * with the user's current display name and a turn range, then records a crash-report breadcrumb.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character
import app.selderix.android.util.SelderixCrashlytics
import kotlinx.coroutines.flow.first

internal class MemoryAutosave(
    private val viewModel: ChatViewModel,
    private val character: Character,
    private val turnCount: Int,
) {
    suspend fun run() {
        // With fewer than ten messages, takeLast returns all of them.
        val last10 = viewModel._messages.value.takeLast(10)
        val userName = viewModel.userPrefs.userDisplayName.first()
        // The range ends at turnCount and starts ten earlier, so turnCount 30 gives 20 to 30.
        viewModel.memoryRepository.summarizeAndSave(
            characterId = viewModel.characterId,
            characterName = character.name,
            userName = userName,
            messages = last10,
            turnStart = turnCount - 10,
            turnEnd = turnCount,
        )
        // Breadcrumb for automatic summarisation
        SelderixCrashlytics.breadcrumb("memory_pool_autosave triggered")
    }
}
