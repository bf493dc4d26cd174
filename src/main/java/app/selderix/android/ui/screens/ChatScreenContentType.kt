/*
 * Finds the content type for a chat message at a list index by applying the given function to that
 * message.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.ChatMessage

class ChatScreenContentType(
    private val contentType: (ChatMessage) -> Any?,
    private val items: List<ChatMessage>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
