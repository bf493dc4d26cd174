package app.selderix.android.ui.screens

/** Returns the id of the wrapped character, scenario or group chat. */
internal fun DiscoverItem.itemId(): String =
    when (this) {
        is DiscoverItem.CharacterItem -> character.id
        is DiscoverItem.ScenarioItem  -> scenario.id
        is DiscoverItem.GroupChatItem -> groupChat.id
    }
