/*
 * Finds the key for a chat message at a list index by applying the key function to that message;
 * the index must be in range.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.ChatMessage

class ChatScreenItemKey(
    private val key: (ChatMessage) -> Any,
    private val items: List<ChatMessage>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
