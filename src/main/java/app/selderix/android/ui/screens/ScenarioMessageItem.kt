/*
 * Renders one lazy-list row by looking up the message at index and drawing its bubble with the
 * character list currently held in state.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.domain.model.Character

@Composable
internal fun LazyItemScope.ScenarioMessageItem(
    items: List<ChatMessage>,
    characters: State<List<Character>>,
    index: Int
) {
    val message = items[index]
    ScenarioMessageBubble(message, characters.value)
}
