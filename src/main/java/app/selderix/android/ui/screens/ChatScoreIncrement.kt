/*
 * Runs one chat-score increment through the view model's social repository.
 */
package app.selderix.android.ui.screens

internal class ChatScoreIncrement(private val viewModel: ChatViewModel) {
    suspend fun run() {
        viewModel.socialRepository.incrementChatScore()
    }
}
