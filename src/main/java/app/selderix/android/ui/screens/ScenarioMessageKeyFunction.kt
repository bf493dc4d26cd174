/*
 * Turns a per-message key lambda into an index-based key lookup over a fixed message list.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.ChatMessage

internal class ScenarioMessageKeyFunction(
    private val key: (ChatMessage) -> Any,
    private val items: List<ChatMessage>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
