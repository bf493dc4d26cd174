/*
 * Zero-argument action that stores its message in the shared selected-message state, replacing any
 * earlier selection.
 */
package app.selderix.android.ui.screens

import androidx.compose.runtime.MutableState

import app.selderix.android.domain.model.ChatMessage

class SelectMessageAction(
    private val message: ChatMessage,
    private val selectedMessage: MutableState<ChatMessage?>
) : () -> Unit {
    override fun invoke() {
        selectedMessage.value = message
    }
}
