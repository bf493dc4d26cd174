/*
 * Adapts a per-message content-type lambda to an index-based lookup over a fixed message list.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.ChatMessage

internal class ScenarioMessageContentTypeFunction(
    private val contentType: (ChatMessage) -> Any?,
    private val items: List<ChatMessage>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
