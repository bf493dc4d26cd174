/*
 * Builds the app's top-level Compose layout and the navigation host that maps every route to its
 * screen. SelderixNavGraph reads the current back stack entry and reports each route to crash
 * reporting. For routes listed in bottomNavRoutes it shows tab navigation: a bottom bar on compact
 * screens, or a navigation rail beside the content on expanded screens. Both tab controls call the
 * same navigateToTab lambda, so switching tabs changes the back stack the same way in either
 * layout. Some routes have their typed arguments read here and passed straight to the screen;
 * others only declare their arguments and hand the screen the controller.
 */
package app.selderix.android.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navArgument
import app.selderix.android.MainViewModel
import app.selderix.android.ui.components.BottomNavigationBar
import app.selderix.android.ui.screens.AuthScreen
import app.selderix.android.ui.screens.CharacterDetailScreen
import app.selderix.android.ui.screens.CharacterEditScreen
import app.selderix.android.ui.screens.CharacterListScreen
import app.selderix.android.ui.screens.ChatScreen
import app.selderix.android.ui.screens.ChatsScreen
import app.selderix.android.ui.screens.CreateTabScreen
import app.selderix.android.ui.screens.CreatorProfileScreen
import app.selderix.android.ui.screens.DirectMessagesScreen
import app.selderix.android.ui.screens.DiscoverScreen
import app.selderix.android.ui.screens.DmConversationScreen
import app.selderix.android.ui.screens.GroupChatCreateScreen
import app.selderix.android.ui.screens.GroupChatScreen
import app.selderix.android.ui.screens.LeaderboardScreen
import app.selderix.android.ui.screens.LocalModelsScreen
import app.selderix.android.ui.screens.NotificationsScreen
import app.selderix.android.ui.screens.PlaytesterHubScreen
import app.selderix.android.ui.screens.PublicCreatorProfileScreen
import app.selderix.android.ui.screens.ScenarioCreateScreen
import app.selderix.android.ui.screens.ScenarioDetailScreen
import app.selderix.android.ui.screens.SearchResultsScreen
import app.selderix.android.ui.screens.SearchScreen
import app.selderix.android.ui.screens.SettingsScreen
import app.selderix.android.ui.screens.SocialScreen
import app.selderix.android.ui.screens.SubscriptionScreen
import app.selderix.android.ui.screens.onboarding.OnboardingScreen
import app.selderix.android.util.SelderixCrashlytics

/**
 * Routes that count as top-level tabs. showBottomNav compares the current destination's route
 * pattern with this set, so any route outside it hides both the bottom bar and the rail. That
 * includes every route that takes arguments, such as a character detail.
 */
private val bottomNavRoutes = setOf(
    NavRoutes.Discover.route,
    NavRoutes.Search.route,
    NavRoutes.CharacterList.route,
    NavRoutes.CharacterCreate.route,
    NavRoutes.Chats.route,
    NavRoutes.Settings.route,
    NavRoutes.Social.route,
)

@Composable
fun SelderixNavGraph(
    navController: NavHostController,
    isExpandedScreen: Boolean = false,
) {
    // Called outside NavHost, so hiltViewModel resolves against the ViewModelStoreOwner that hosts
    // this composable, not against a back stack entry. The same instance survives every navigation
    // inside the host.
    val mainViewModel: MainViewModel = hiltViewModel()
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED. The
    // count is passed only to the bottom bar; the rail does not receive it.
    val unreadCount by mainViewModel.unreadNotificationCount.collectAsStateWithLifecycle()
    // Updates whenever the back stack changes, which recomposes this function. destination.route
    // is the route pattern with its placeholders, not the concrete path with argument values.
    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = currentBackStackEntry?.destination?.route

    // Track current screen for Crashlytics
    LaunchedEffect(currentRoute) {
        // The effect restarts only when the route pattern changes, so moving from one character's
        // detail to another's is not reported again. The route is null before the host has a
        // destination, and that case is skipped.
        if (currentRoute != null) {
            SelderixCrashlytics.setCurrentScreen(currentRoute)
        }
    }

    // A null route is simply not contained in the set, so no tab UI shows until a destination
    // exists.
    val showBottomNav = currentRoute in bottomNavRoutes

    // popUpTo the start destination with saveState pops every entry above Discover and saves their
    // state. launchSingleTop stops a repeated tap on the current tab from stacking a duplicate.
    // restoreState brings back a state saved earlier for the chosen tab. Example: with Discover,
    // CharacterList on the stack, choosing Chats leaves Discover, Chats; choosing Discover leaves
    // just Discover.
    val navigateToTab: (String) -> Unit = { route ->
        navController.navigate(route) {
            popUpTo(NavRoutes.Discover.route) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }

    // The Scaffold reports the bottom bar's height through innerPadding, and the Row applies it so
    // content is not drawn under the bar.
    Scaffold(
        bottomBar = {
            // Bottom nav is only shown on compact screens
            if (showBottomNav && !isExpandedScreen) {
                // Shown only when the route is a tab and the screen is compact; the rail below
                // covers the expanded case.
                BottomNavigationBar(
                    currentRoute = currentRoute,
                    onNavigate = navigateToTab,
                    unreadNotificationCount = unreadCount,
                )
            }
        },
    ) { innerPadding ->
        // On expanded screens: show a NavigationRail alongside the content
        // instead of a horizontal bottom nav bar.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Uses the same tab test as the bottom bar, with the opposite isExpandedScreen check,
            // so at most one of the two tab controls is visible.
            if (showBottomNav && isExpandedScreen) {
                SelderixNavigationRail(
                    currentRoute = currentRoute,
                    onTabSelected = navigateToTab,
                )
            }
            // weight(1f) gives the host all the width the rail leaves. Discover is also the
            // popUpTo target in navigateToTab, so a change here has to be made there too.
            NavHost(
                navController = navController,
                startDestination = NavRoutes.Discover.route,
                modifier = Modifier.weight(1f),
            ) {
                // Discover
                composable(NavRoutes.Discover.route) {
                    DiscoverScreen(navController = navController)
                }

                // Search
                composable(NavRoutes.Search.route) {
                    SearchScreen(navController = navController)
                }

                // Characters
                composable(NavRoutes.CharacterList.route) {
                    CharacterListScreen(navController = navController)
                }

                composable(NavRoutes.CharacterCreate.route) {
                    CreateTabScreen(navController = navController)
                }

                // characterId is declared so the pattern's placeholder is parsed as a string, but
                // the screen receives only the controller; the value stays in this entry's
                // arguments.
                composable(
                    route = NavRoutes.CharacterEdit.route,
                    arguments = listOf(navArgument("characterId") { type = NavType.StringType })
                ) {
                    CharacterEditScreen(navController = navController)
                }

                composable(
                    route = NavRoutes.CharacterDetail.route,
                    arguments = listOf(
                        navArgument("characterId") { type = NavType.StringType }
                    )
                ) {
                    CharacterDetailScreen(navController = navController)
                }

                // Chat
                composable(
                    route = NavRoutes.Chat.route,
                    arguments = listOf(
                        navArgument("characterId") { type = NavType.StringType },
                        navArgument("isPlaytest") { type = NavType.BoolType; defaultValue = false }
                    )
                ) { backStackEntry ->
                    val characterId = backStackEntry.arguments?.getString("characterId") ?: return@composable
                    // If the arguments bundle or characterId is missing, the line above returns
                    // early and the destination shows nothing. isPlaytest falls back to false both
                    // through its declared default and through the elvis when the bundle is null.
                    val isPlaytest = backStackEntry.arguments?.getBoolean("isPlaytest") ?: false
                    ChatScreen(
                        characterId = characterId,
                        isPlaytest = isPlaytest,
                        navController = navController,
                    )
                }

                // Scenario
                composable(NavRoutes.ScenarioCreate.route) {
                    ScenarioCreateScreen(navController = navController)
                }

                composable(
                    route = NavRoutes.ScenarioDetail.route,
                    arguments = listOf(navArgument("scenarioId") { type = NavType.StringType })
                ) { backStackEntry ->
                    val scenarioId = backStackEntry.arguments?.getString("scenarioId") ?: return@composable
                    // As with the chat route, a missing scenarioId returns from the lambda,
                    // leaving the destination empty.
                    ScenarioDetailScreen(scenarioId = scenarioId, navController = navController)
                }

                // Group Chat
                composable(NavRoutes.GroupChatCreate.route) {
                    GroupChatCreateScreen(navController = navController)
                }

                composable(
                    route = NavRoutes.GroupChat.route,
                    arguments = listOf(
                        navArgument("groupChatId") { type = NavType.StringType }
                    )
                ) { backStackEntry ->
                    val groupChatId = backStackEntry.arguments?.getString("groupChatId") ?: return@composable
                    // A missing groupChatId leaves this destination blank in the same way.
                    GroupChatScreen(groupChatId = groupChatId, navController = navController)
                }

                // Chats
                composable(NavRoutes.Chats.route) {
                    ChatsScreen(navController = navController)
                }

                // Settings
                composable(NavRoutes.Settings.route) {
                    SettingsScreen(navController = navController)
                }

                // Creator Profile
                composable(NavRoutes.CreatorProfile.route) {
                    CreatorProfileScreen(navController = navController)
                }

                // Onboarding
                composable(NavRoutes.Onboarding.route) {
                    // On completion the app goes to Discover and pops Onboarding inclusively, so
                    // Back from there cannot return to onboarding.
                    OnboardingScreen(
                        onComplete = {
                            navController.navigate(NavRoutes.Discover.route) {
                                popUpTo(NavRoutes.Onboarding.route) { inclusive = true }
                            }
                        }
                    )
                }

                // Auth
                composable(NavRoutes.Auth.route) {
                    // After authentication the app moves to Settings and removes Auth from the
                    // stack inclusively, so Back skips the sign-in screen.
                    AuthScreen(
                        onAuthComplete = {
                            navController.navigate(NavRoutes.Settings.route) {
                                popUpTo(NavRoutes.Auth.route) { inclusive = true }
                            }
                        }
                    )
                }

                // Playtester Hub
                composable(NavRoutes.PlaytesterHub.route) {
                    PlaytesterHubScreen(navController = navController)
                }

                // Social
                composable(NavRoutes.Social.route) {
                    SocialScreen(navController = navController)
                }

                // Direct Messages
                composable(NavRoutes.DirectMessages.route) {
                    DirectMessagesScreen(navController = navController)
                }

                // DM Conversation
                composable(
                    route = NavRoutes.DmConversation.route,
                    arguments = listOf(navArgument("conversationId") { type = NavType.StringType }),
                ) {
                    // conversationId is declared for the route pattern only; the screen is given
                    // just the controller.
                    DmConversationScreen(navController = navController)
                }

                // Notifications
                composable(NavRoutes.Notifications.route) {
                    NotificationsScreen(navController = navController)
                }

                // Leaderboard
                composable(NavRoutes.Leaderboard.route) {
                    LeaderboardScreen(navController = navController)
                }

                // Public Creator Profile
                composable(
                    route = NavRoutes.PublicCreatorProfile.route,
                    arguments = listOf(navArgument("userId") { type = NavType.StringType }),
                ) {
                    // userId is parsed as a string into this entry's arguments; nothing extracts
                    // it here.
                    PublicCreatorProfileScreen(navController = navController)
                }

                // Subscription
                composable(NavRoutes.Subscription.route) {
                    SubscriptionScreen(navController = navController)
                }

                // Search Results
                composable(
                    route = NavRoutes.SearchResults.route,
                    arguments = listOf(
                        navArgument("query") { defaultValue = "_" },
                        navArgument("tag") { defaultValue = "" },
                    ),
                ) {
                    // query and tag declare no type, so Navigation infers string from their
                    // default values. A URL that leaves either one out takes that default instead
                    // of failing to match.
                    SearchResultsScreen(navController = navController)
                }

                // Local Models
                composable(NavRoutes.LocalModels.route) {
                    LocalModelsScreen(navController = navController)
                }
            }
        }
    }
}

/**
 * Draws one rail item per BottomNavItem entry. An item is marked selected when its route equals
 * the current route pattern. A click goes to onTabSelected, which here is navigateToTab, so the
 * rail behaves exactly like the bottom bar.
 */
@Composable
private fun SelderixNavigationRail(
    currentRoute: String?,
    onTabSelected: (String) -> Unit,
) {
    NavigationRail {
        // Items appear in the enum's declaration order. The label resource serves as both the
        // visible text and the icon's content description.
        BottomNavItem.entries.forEach { item ->
            NavigationRailItem(
                selected = currentRoute == item.route,
                onClick = { onTabSelected(item.route) },
                icon = { Icon(item.icon, contentDescription = stringResource(item.labelRes)) },
                label = { Text(stringResource(item.labelRes)) },
            )
        }
    }
}
