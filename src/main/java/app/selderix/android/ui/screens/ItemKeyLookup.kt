/*
 * Maps an index to the key of the message at that position, so an index outside the list throws.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.ChatMessage

class ItemKeyLookup(
    private val key: (ChatMessage) -> Any,
    private val items: List<ChatMessage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
