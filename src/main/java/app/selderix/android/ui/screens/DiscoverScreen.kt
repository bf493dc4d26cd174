/*
 * Builds the Discover tab: sort chips, then a pull-to-refresh area holding a deck that is shown
 * one card at a time, plus a first-use hint. DiscoverScreen collects six view model flows, picks
 * the top card by index, and builds the swipe-right, swipe-left and tap actions. It hands those
 * actions both to DiscoverSwipeCard, which turns drags into an offset and settles it on release,
 * and to the buttons inside each card body. The three card bodies render a character, a scenario
 * or a group chat; scenario cards have no start button. Group chat navigation is driven by
 * groupChatStartEvent rather than by the swipe itself.
 */
package app.selderix.android.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.GroupChat
import app.selderix.android.domain.model.Scenario
import app.selderix.android.navigation.NavRoutes
import app.selderix.android.ui.components.AvatarCircle
import app.selderix.android.ui.components.TierBadge
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * The Discover tab: a deck of published characters, scenarios and group chats. The top card is
 * `uiState.cards[currentIndex]`. Swiping right starts it (chat, scenario or group chat), swiping
 * left skips it; either way the deck moves on. A tap opens the character's detail page.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscoverScreen(
    navController: NavController,
    viewModel: DiscoverViewModel = hiltViewModel(),
) {
    // Each flow is collected separately, so a change in any one of them recomposes the whole body.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val hintSeen by viewModel.hintSeen.collectAsStateWithLifecycle()
    // The app locale selects translated names and bios on character cards.
    val appLocale by viewModel.appLocale.collectAsStateWithLifecycle()
    val authorNames by viewModel.authorNames.collectAsStateWithLifecycle()
    val sortMode by viewModel.sortMode.collectAsStateWithLifecycle()
    val likeCounts by viewModel.likeCounts.collectAsStateWithLifecycle()

    // A group chat opens once the view model has stored it locally.
    LaunchedEffect(viewModel, navController) {
        // The collector runs while this effect is in composition and restarts if the view model or
        // nav controller changes.
        viewModel.groupChatStartEvent.collect(NavigateToGroupChat(navController))
    }
    // Remembered per view model, so the refresh button and the pull gesture receive the same
    // action object across recompositions.
    val onRefresh = remember(viewModel) { RefreshDiscoverAction(viewModel) }
    val onDismissHint = remember(viewModel) { DismissHintAction(viewModel) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.tab_discover)) },
                actions = {
                    IconButton(onClick = onRefresh) { Icon(Icons.Default.Refresh, contentDescription = null) }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // One chip per DiscoverSortMode entry, in declaration order. The chip equal to the
            // current sortMode is shown selected.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
            ) {
                items(DiscoverSortMode.entries) { mode ->
                    FilterChip(
                        selected = mode == sortMode,
                        onClick = { viewModel.setSortMode(mode) },
                        label = { Text(stringResource(discoverSortLabel(mode))) },
                    )
                }
            }
            // weight(1f) gives the deck all the height left under the chip row.
            PullToRefreshBox(
                isRefreshing = uiState.isRefreshing,
                onRefresh = onRefresh,
                modifier = Modifier.weight(1f).fillMaxWidth(),
            ) {
                // getOrNull returns null both for an empty deck and for an index past the end, and
                // either case shows the empty state.
                val top = uiState.cards.getOrNull(uiState.currentIndex)
                when {
                    // Loading is checked first, so the spinner replaces the deck even when cards
                    // are already present.
                    uiState.isLoading ->
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                    top == null -> EmptyDiscover()
                    else -> {
                        val onSwipeLeft = { viewModel.dismissTop() }
                        // The start step depends on the card kind. dismissTop follows in every
                        // branch, so the deck has advanced by the time the user comes back.
                        val onSwipeRight = {
                            when (top) {
                                is DiscoverItem.CharacterItem -> {
                                    // The view model is told about the chat start before
                                    // navigation leaves the screen.
                                    viewModel.onChatStartedFromDiscover(top.character.id)
                                    navController.navigate(NavRoutes.Chat.createRoute(top.character.id))
                                }
                                is DiscoverItem.ScenarioItem -> viewModel.startScenario(top.scenario) {
                                    navController.navigate(NavRoutes.ScenarioDetail.createRoute(it))
                                }
                                is DiscoverItem.GroupChatItem -> viewModel.startGroupChatSession(top.groupChat)
                            }
                            viewModel.dismissTop()
                        }
                        // Only character cards open a detail page on tap. A tap on a scenario or
                        // group-chat card runs the same action as a right swipe.
                        val onTap: () -> Unit = when (top) {
                            is DiscoverItem.CharacterItem -> NavigateToDetailAction(navController, top.character)
                            else -> onSwipeRight
                        }
                        // A new top card gets a fresh offset and gesture detector.
                        key(top.itemId()) {
                            // The same three actions drive the gestures and the buttons inside the
                            // body, so a button press and the matching swipe have identical
                            // effects.
                            DiscoverSwipeCard(onSwipeRight = onSwipeRight, onSwipeLeft = onSwipeLeft, onTap = onTap) {
                                when (top) {
                                    is DiscoverItem.CharacterItem -> DiscoverCharacterCard(
                                        character = top.character,
                                        locale = appLocale,
                                        authorName = authorNames[top.character.remoteUserId],
                                        likeCount = likeCounts[top.character.id] ?: 0,
                                        onStart = onSwipeRight,
                                        onSkip = onSwipeLeft,
                                    )
                                    is DiscoverItem.ScenarioItem -> DiscoverScenarioCard(top.scenario, onSkip = onSwipeLeft)
                                    is DiscoverItem.GroupChatItem ->
                                        DiscoverGroupChatCard(top.groupChat, onStart = onSwipeRight, onSkip = onSwipeLeft)
                                }
                            }
                        }
                        // Declared after the card inside the box, so it draws above the deck until
                        // the hint has been seen.
                        if (!hintSeen) DiscoverHint(onDismiss = onDismissHint)
                    }
                }
            }
        }
    }
}

/**
 * The when must stay exhaustive, so a new DiscoverSortMode entry fails to compile until it gets a
 * label here.
 */
private fun discoverSortLabel(mode: DiscoverSortMode): Int = when (mode) {
    DiscoverSortMode.DEFAULT -> R.string.discover_sort_default
    DiscoverSortMode.NEWEST -> R.string.discover_sort_newest
    DiscoverSortMode.TRENDING -> R.string.discover_sort_trending
    DiscoverSortMode.MOST_LIKED -> R.string.discover_sort_most_liked
}

@Composable
private fun EmptyDiscover() {
    // Scrollable so a pull still reaches the refresh box.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The top spacer pushes the empty message down from the chip row, inside the scrolling
        // column.
        Spacer(Modifier.height(96.dp))
        Text(stringResource(R.string.empty_discover_title), style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(R.string.empty_discover_body),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/** The top card: follows a horizontal drag and settles through [settleSwipe] when released. */
@Composable
private fun DiscoverSwipeCard(
    onSwipeRight: () -> Unit,
    onSwipeLeft: () -> Unit,
    onTap: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Horizontal offset in pixels, starting at 0. It is remembered per instance, and the key
    // around the call gives each new top card a fresh one.
    val offsetX = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // 120 dp converted for the current density, e.g. 330 px at density 2.75. It is handed to
    // settleSwipe together with the offset.
    val swipeThreshold = with(LocalDensity.current) { 120.dp.toPx() }
    Card(
        onClick = onTap,
        shape = RoundedCornerShape(20.dp),
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .graphicsLayer {
                // Tilt follows the offset at one degree per 40 px: a 200 px drag to the right
                // tilts the card 5 degrees, and a left drag tilts it the other way.
                translationX = offsetX.value
                rotationZ = offsetX.value / 40f
            }
            .pointerInput(Unit) {
                // Because of pointerInput(Unit), the detector is not restarted on recomposition
                // and keeps the callbacks it first captured. A cancelled drag goes through the
                // same settleSwipe call as a finished one. Each drag delta is consumed, so outer
                // handlers see it as used, and is applied in its own coroutine.
                detectHorizontalDragGestures(
                    onDragEnd = { scope.launch { settleSwipe(offsetX, swipeThreshold, onSwipeRight, onSwipeLeft) } },
                    onDragCancel = { scope.launch { settleSwipe(offsetX, swipeThreshold, onSwipeRight, onSwipeLeft) } },
                    onHorizontalDrag = { change, dragAmount ->
                        change.consume()
                        scope.launch { applyDrag(offsetX, dragAmount) }
                    },
                )
            },
    ) { content() }
}

@Composable
private fun DiscoverCharacterCard(
    character: Character,
    locale: String,
    authorName: String?,
    likeCount: Int,
    onStart: () -> Unit,
    onSkip: () -> Unit,
) {
    // Name and bio fall back to the untranslated fields when no translation exists for the locale.
    val name = character.getTranslatedField(locale, "name") ?: character.name
    val bio = character.getTranslatedField(locale, "publicBio") ?: character.publicBio
    Column(Modifier.fillMaxSize().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        AvatarCircle(characterId = character.id, name = name, size = 140.dp, avatarUri = character.avatarUri)
        Spacer(Modifier.height(12.dp))
        Text(name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TierBadge(character)
            if (character.isNsfw) DiscoverBadge(stringResource(R.string.badge_nsfw), MaterialTheme.colorScheme.error)
            // likeCount arrives already defaulted to 0 when the map has no entry for this
            // character.
            Icon(Icons.Default.Favorite, contentDescription = null, modifier = Modifier.size(14.dp), tint = MaterialTheme.colorScheme.error)
            Text(likeCount.toString(), style = MaterialTheme.typography.labelMedium)
        }
        // The author line appears only when a name was found for the character's remoteUserId.
        if (authorName != null) {
            Text(
                stringResource(R.string.author_name_format, authorName),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Spacer(Modifier.height(12.dp))
        Text(
            bio,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
            maxLines = 6,
            overflow = TextOverflow.Ellipsis,
        )
        // Tags are shown as one raw line, and only when not blank.
        if (character.tags.isNotBlank()) {
            Text(character.tags, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary, maxLines = 1)
        }
        // The weighted spacer pushes the action row to the bottom of the card.
        Spacer(Modifier.weight(1f))
        DiscoverActions(startLabel = stringResource(R.string.action_start_chat), onStart = onStart, onSkip = onSkip)
    }
}

@Composable
private fun DiscoverScenarioCard(scenario: Scenario, onSkip: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        DiscoverBadge(stringResource(R.string.badge_scenario), MaterialTheme.colorScheme.tertiary)
        if (scenario.isNsfw) DiscoverBadge(stringResource(R.string.badge_nsfw), MaterialTheme.colorScheme.error)
        Spacer(Modifier.height(12.dp))
        Text(scenario.title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        Text(scenario.worldDescription, style = MaterialTheme.typography.bodyMedium, maxLines = 8, overflow = TextOverflow.Ellipsis)
        if (scenario.tags.isNotBlank()) {
            Text(scenario.tags, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary, maxLines = 1)
        }
        Spacer(Modifier.weight(1f))
        // Scenario cards offer only a skip button. Starting goes through a tap or a right swipe,
        // both of which run the start action.
        Text(stringResource(R.string.hint_tap_open), style = MaterialTheme.typography.labelMedium)
        OutlinedIconButton(onClick = onSkip) { Icon(Icons.Default.Close, contentDescription = null) }
    }
}

@Composable
private fun DiscoverGroupChatCard(groupChat: GroupChat, onStart: () -> Unit, onSkip: () -> Unit) {
    // The member count is the length of characterIds parsed as a JSON array, so a two-element
    // array gives 2 and text that does not parse gives 0. It is remembered per string and parsed
    // again only when that string changes.
    val members = remember(groupChat.characterIds) { runCatching { JSONArray(groupChat.characterIds).length() }.getOrDefault(0) }
    Column(Modifier.fillMaxSize().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        DiscoverBadge(stringResource(R.string.badge_group_chat), MaterialTheme.colorScheme.secondary)
        Spacer(Modifier.height(12.dp))
        Text(groupChat.title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        // The member count is shown even when it fell back to 0.
        Text(stringResource(R.string.members_count, members), style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.weight(1f))
        DiscoverActions(startLabel = stringResource(R.string.action_start_group_chat), onStart = onStart, onSkip = onSkip)
    }
}

@Composable
private fun DiscoverActions(startLabel: String, onStart: () -> Unit, onSkip: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        // Skip sits left of start, and these are the same actions the swipes use.
        OutlinedIconButton(onClick = onSkip) { Icon(Icons.Default.Close, contentDescription = null) }
        Button(onClick = onStart) { Text(startLabel) }
    }
}

@Composable
private fun DiscoverBadge(text: String, color: Color) {
    // The label is always white on the fill colour given by the caller.
    Surface(color = color, shape = RoundedCornerShape(4.dp)) {
        Text(
            text,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color.White,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** First-use overlay over the deck; a tap anywhere dismisses it. */
@Composable
private fun DiscoverHint(onDismiss: () -> Unit) {
    // The translucent layer covers the whole deck and is clickable, so taps land here rather than
    // on the card beneath.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .clickable(onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(Icons.Default.TouchApp, contentDescription = null, tint = Color.White, modifier = Modifier.size(48.dp))
            Text(stringResource(R.string.hint_tap_open), color = Color.White, style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.hint_tap_dismiss), color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodySmall)
        }
    }
}
