/*
 * Wraps characters, group chats and scenarios in one sealed type, so one discover list can mix
 * them and a when over them is exhaustive.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.GroupChat
import app.selderix.android.domain.model.Scenario

sealed class DiscoverItem {
    data class CharacterItem(val character: Character) : DiscoverItem()
    data class GroupChatItem(val groupChat: GroupChat) : DiscoverItem()
    data class ScenarioItem(val scenario: Scenario) : DiscoverItem()
}
