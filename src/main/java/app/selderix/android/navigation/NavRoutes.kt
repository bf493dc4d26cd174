/*
 * Names each navigation destination as a singleton carrying its route pattern, where names in
 * braces are placeholders for path or query arguments. Destinations that take arguments add a
 * createRoute helper that fills those placeholders with concrete values, so links built by callers
 * match the registered pattern.
 */
package app.selderix.android.navigation

/**
 * route holds the pattern as given; for parameterized objects it still contains placeholders and
 * is not a concrete link on its own.
 */
sealed class NavRoutes(val route: String) {
    // BOTTOM NAV TABS (top-level destinations)
    data object Discover : NavRoutes("discover")
    data object Search : NavRoutes("search")
    data object CharacterList : NavRoutes("character_list")
    data object Chats : NavRoutes("chats")
    data object Social : NavRoutes("social")
    data object Settings : NavRoutes("settings")

    data object CharacterCreate : NavRoutes("character_create")
    data object Onboarding : NavRoutes("onboarding")
    data object Auth : NavRoutes("auth")

    // PARAMETERIZED DESTINATIONS
    data object CharacterDetail : NavRoutes("character_detail/{characterId}") {
        /**
         * Ids are inserted into the path as given, without any encoding.
         */
        fun createRoute(characterId: String) = "character_detail/$characterId"
    }
    data object CharacterEdit : NavRoutes("character_edit/{characterId}") {
        fun createRoute(characterId: String) = "character_edit/$characterId"
    }
    /**
     * isPlaytest is an optional query argument that createRoute always writes, so
     * createRoute("42") yields chat/42?isPlaytest=false.
     */
    data object Chat : NavRoutes("chat/{characterId}?isPlaytest={isPlaytest}") {
        fun createRoute(characterId: String, isPlaytest: Boolean = false) =
            "chat/$characterId?isPlaytest=$isPlaytest"
    }
    data object ScenarioCreate : NavRoutes("scenario_create")
    data object ScenarioDetail : NavRoutes("scenario_detail/{scenarioId}") {
        fun createRoute(scenarioId: String) = "scenario_detail/$scenarioId"
    }

    // SEARCH & DISCOVERY
    data object SearchResults : NavRoutes("search_results/{query}?tag={tag}") {
        /**
         * A blank or whitespace-only query becomes an underscore so the path segment is never
         * empty: createRoute(tag = "rpg") yields search_results/_?tag=rpg, while the tag is
         * written as given, even when empty.
         */
        fun createRoute(query: String = "", tag: String = "") =
            "search_results/${query.ifBlank { "_" }}?tag=$tag"
    }

    // SOCIAL
    data object PublicCreatorProfile : NavRoutes("public_creator_profile/{userId}") {
        fun createRoute(userId: String) = "public_creator_profile/$userId"
    }

    data object DirectMessages : NavRoutes("direct_messages")
    data object DmConversation : NavRoutes("dm_conversation/{conversationId}") {
        fun createRoute(conversationId: String) = "dm_conversation/$conversationId"
    }
    data object GroupChat : NavRoutes("group_chat/{groupChatId}") {
        fun createRoute(groupChatId: String) = "group_chat/$groupChatId"
    }
    data object GroupChatCreate : NavRoutes("group_chat_create")
    data object Notifications : NavRoutes("notifications")
    data object CreatorProfile : NavRoutes("creator_profile")
    data object Subscription : NavRoutes("subscription")
    data object Leaderboard : NavRoutes("leaderboard")
    data object LocalModels : NavRoutes("local_models")
    data object PlaytesterHub : NavRoutes("playtester_hub")
}
