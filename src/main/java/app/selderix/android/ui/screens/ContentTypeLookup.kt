package app.selderix.android.ui.screens

import app.selderix.android.domain.model.ChatMessage

/**
 * Adapts a per-message content type to index form; index must be valid for items.
 */
class ContentTypeLookup(
    private val contentType: (ChatMessage) -> Any?,
    private val items: List<ChatMessage>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Looks up the item at position index and returns its content type, which may be null.
        return contentType(items[index])
    }
}
