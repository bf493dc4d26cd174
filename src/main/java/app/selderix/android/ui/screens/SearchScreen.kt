/*
 * Builds the Search tab and the pieces it reuses: a collapsed search bar, genre, tag and sort
 * chips, browse rows of mini cards, and result rows. SearchScreen reads the view model's flows and
 * its query, then derives a browsing flag that holds only when the query is blank and no tag is
 * picked. That flag chooses between browse rows and the result states: a progress bar, an empty
 * message or the list. Chip and text edits go back through view model methods, and the new state
 * flows back in to recompose. The search action, card taps and the chip and row content built with
 * the NavController are the ways out of the screen.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.BuildConfig
import app.selderix.android.R
import app.selderix.android.domain.model.Character
import app.selderix.android.navigation.NavRoutes
import app.selderix.android.ui.components.AvatarCircle
import app.selderix.android.ui.components.TierBadge
import coil3.compose.AsyncImage

/** Genre chips: label resource and the tag each one searches for. */
private val searchGenreTags = listOf(
    R.string.tag_fantasy to "fantasy",
    R.string.tag_romance to "romance",
    R.string.tag_mysterious to "mysterious",
    R.string.tag_playful to "playful",
    R.string.tag_shy to "shy",
    R.string.tag_stoic to "stoic",
    R.string.tag_warm to "warm",
    R.string.tag_dragon to "dragon",
    R.string.tag_cat_girl to "cat girl",
    R.string.tag_fox_girl to "fox girl",
    R.string.tag_wolf_girl to "wolf girl",
    R.string.tag_bunny_girl to "bunny girl",
    R.string.tag_female to "female",
    R.string.tag_male to "male",
    R.string.tag_other to "other",
    R.string.tag_sfw to "sfw",
    R.string.tag_nsfw to "nsfw",
).filter { BuildConfig.NSFW_ENABLED || it.second != "nsfw" }

/**
 * Exhaustive over SearchSort, so a new entry fails to compile until it gets a label here;
 * RELEVANCE shows the default-sort text and POPULAR the trending text.
 */
internal fun searchSortLabel(sort: SearchSort): Int = when (sort) {
    SearchSort.RELEVANCE -> R.string.discover_sort_default
    SearchSort.NEWEST -> R.string.discover_sort_newest
    SearchSort.POPULAR -> R.string.discover_sort_trending
}

/**
 * Maps a stored gender preference to its label; any value other than the three named ones,
 * including "everyone", falls back to the everyone label.
 */
private fun searchGenderLabel(pref: String): Int = when (pref) {
    "female" -> R.string.gender_female
    "male" -> R.string.gender_male
    "other" -> R.string.gender_other
    else -> R.string.gender_everyone
}

/**
 * The Search tab. With no query and no filter it shows tags to browse and rows of recent and top
 * characters; otherwise the matching characters. The keyboard's search action opens the full
 * results page.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun SearchScreen(
    navController: NavController,
    viewModel: SearchViewModel = hiltViewModel(),
) {
    // uiState, selectedTags and popularTags are unwrapped with by, so each emission recomposes
    // this function.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // appLocale and authorNames stay as State holders (assigned with = instead of by), so this
    // function never reads their values itself; they are handed unread to the result row content
    // further down.
    val appLocale = viewModel.appLocale.collectAsStateWithLifecycle()
    val authorNames = viewModel.authorNames.collectAsStateWithLifecycle()
    val selectedTags by viewModel.selectedTags.collectAsStateWithLifecycle()
    val popularTags by viewModel.popularTags.collectAsStateWithLifecycle()
    // Resolves each chip label in the current language on every composition; the list holds 17
    // pairs, or 16 when the build drops the nsfw tag.
    val genrePairs = searchGenreTags.map { stringResource(it.first) to it.second }
    // Browse mode needs all three to be empty: a blank query, no genre tag and no popular tag. A
    // query of only spaces still counts as blank and keeps browse mode.
    val browsing = viewModel.query.isBlank() && uiState.activeTag == null && selectedTags.isEmpty()
    val results = uiState.results

    Column(Modifier.fillMaxSize()) {
        // Held permanently collapsed (expanded false, no-op expand callback), so it acts as a
        // plain input field. The search action navigates to the results page with the typed text
        // and the active tag, or an empty string when no tag is active. The clear icon appears
        // only while the query is non-empty. WindowInsets(0) stops the bar from padding itself for
        // the system bars.
        SearchBar(
            inputField = {
                SearchBarDefaults.InputField(
                    query = viewModel.query,
                    onQueryChange = viewModel::onQueryChange,
                    onSearch = {
                        navController.navigate(NavRoutes.SearchResults.createRoute(it, uiState.activeTag ?: ""))
                    },
                    expanded = false,
                    onExpandedChange = {},
                    placeholder = searchHintText,
                    leadingIcon = searchLeadingIcon,
                    trailingIcon = if (viewModel.query.isNotEmpty()) {
                        { IconButton(onClick = { viewModel.onQueryChange("") }, content = clearSearchIcon) }
                    } else null,
                )
            },
            expanded = false,
            onExpandedChange = {},
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            windowInsets = WindowInsets(0),
            content = emptySearchBarContent,
        )
        // Items are added in a fixed order: genre chips, gender filter chip, popular tags, sort
        // chips, then either the browse rows or the results.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 16.dp)) {
            // Genre chips appear only outside browse mode; browse mode shows the same tags in its
            // own row further down.
            if (!browsing) {
                item {
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Single choice: a chip is selected when its tag equals activeTag, and a
                        // tap hands that tag to onTagSelect.
                        items(genrePairs) { (label, tag) ->
                            FilterChip(
                                selected = uiState.activeTag == tag,
                                onClick = { viewModel.onTagSelect(tag) },
                                label = { Text(label) },
                            )
                        }
                    }
                }
            }
            // Shown in both modes whenever the preference is narrowed; a tap anywhere on the chip,
            // not just on the close icon, calls clearGenderFilter.
            if (uiState.genderPreference != "everyone") {
                item {
                    InputChip(
                        selected = true,
                        onClick = viewModel::clearGenderFilter,
                        label = {
                            Text(stringResource(R.string.search_filter_showing) + " · " + stringResource(searchGenderLabel(uiState.genderPreference)))
                        },
                        trailingIcon = { Icon(Icons.Default.Close, contentDescription = null, modifier = Modifier.size(16.dp)) },
                        modifier = Modifier.padding(horizontal = 16.dp),
                    )
                }
            }
            // The whole section, title included, disappears while there are no popular tags.
            if (popularTags.isNotEmpty()) {
                item {
                    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        SearchSectionTitle(stringResource(R.string.search_popular_tags), Modifier.weight(1f))
                        // Clear is offered only when at least one tag is picked.
                        if (selectedTags.isNotEmpty()) {
                            TextButton(onClick = viewModel::clearTags) { Text(stringResource(R.string.search_tags_clear)) }
                        }
                    }
                    FlowRow(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Multi-select: each chip toggles its tag in selectedTags, and any
                        // selection leaves browse mode.
                        popularTags.forEach { tag ->
                            FilterChip(selected = tag in selectedTags, onClick = { viewModel.toggleTag(tag) }, label = { Text(tag) })
                        }
                    }
                }
            }
            // Sort chips are always shown, one per SearchSort entry in declaration order, and the
            // chip equal to uiState.sort is the selected one.
            item {
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(stringResource(R.string.search_sort_label), style = MaterialTheme.typography.labelMedium)
                    SearchSort.entries.forEach { sort ->
                        FilterChip(selected = uiState.sort == sort, onClick = { viewModel.onSortChange(sort) }, label = { Text(stringResource(searchSortLabel(sort))) })
                    }
                }
            }
            // Browse mode builds a tag row plus two character rows, all from the same results
            // list.
            if (browsing) {
                item {
                    SearchSectionTitle(stringResource(R.string.search_browse_tags), Modifier.padding(horizontal = 16.dp))
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Content is built from the pairs and the NavController, then invoked for
                        // each index; the key selector passed is each pair's tag string.
                        val chipContent = SearchFilterChipItemContent(genrePairs, navController)
                        items(
                            count = genrePairs.size,
                            key = SearchItemsKeyLookup({ it.second }, genrePairs),
                            contentType = SearchItemsContentTypeLookup(SearchItemsDefaultContentType, genrePairs),
                        ) { chipContent(this, it) }
                    }
                }
                // Recently added re-sorts results by createdAt, newest first, then keeps 10; with
                // 25 results this shows the 10 with the largest createdAt.
                searchCharacterRow(
                    title = R.string.search_recently_added,
                    characters = results.sortedByDescending { it.createdAt }.take(10),
                    isLoading = uiState.isLoading,
                    placeholder = shimmerPlaceholderItem,
                    onOpen = { navController.navigate(NavRoutes.CharacterDetail.createRoute(it)) },
                )
                // Trending keeps the list's own order and takes the first 10, so it mirrors
                // whatever order the results arrive in rather than sorting here.
                searchCharacterRow(
                    title = R.string.search_trending,
                    characters = results.take(10),
                    isLoading = uiState.isLoading,
                    placeholder = shimmerPlaceholderItemAlt,
                    onOpen = { navController.navigate(NavRoutes.CharacterDetail.createRoute(it)) },
                )
            } else if (uiState.isLoading && results.isEmpty()) {
                // The bar shows only while loading with nothing yet to show; if results already
                // exist during a reload, the old list stays visible instead.
                item { LinearProgressIndicator(Modifier.fillMaxWidth().padding(16.dp)) }
            } else if (results.isEmpty()) {
                // Reached only when not loading and the list is empty.
                item {
                    Text(
                        stringResource(R.string.empty_search),
                        modifier = Modifier.fillMaxWidth().padding(32.dp),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            } else {
                // Item content is built from the whole list. Items are keyed by character id, so
                // ids must be unique within results, as lazy list keys require.
                val rowContent = SearchCharacterItemContent(results, navController, appLocale, authorNames)
                items(
                    count = results.size,
                    key = SearchItemsKeyLookup({ it.id }, results),
                    contentType = SearchItemsContentTypeLookup(SearchItemsDefaultContentType, results),
                ) { rowContent(this, it) }
            }
        }
    }
}

@Composable
private fun SearchSectionTitle(text: String, modifier: Modifier = Modifier) {
    // The 8dp vertical padding is appended after the caller's modifier.
    Text(text, modifier = modifier.padding(vertical = 8.dp), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
}

/**
 * Adds one lazy item holding a titled horizontal row, or adds nothing at all.
 */
private fun LazyListScope.searchCharacterRow(
    title: Int,
    characters: List<Character>,
    isLoading: Boolean,
    placeholder: @Composable LazyItemScope.(Int) -> Unit,
    onOpen: (String) -> Unit,
) {
    // Once loading has finished with no characters, the section is skipped entirely, title
    // included.
    if (!isLoading && characters.isEmpty()) return
    item {
        SearchSectionTitle(stringResource(title), Modifier.padding(horizontal = 16.dp))
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Loading with nothing yet fills the row with four placeholder cells. Loading with
            // characters already present shows those characters, not placeholders. A card tap
            // passes the character id to onOpen.
            if (isLoading && characters.isEmpty()) items(4, itemContent = placeholder)
            else items(characters, key = { it.id }) { SearchMiniCard(it, onClick = { onOpen(it.id) }) }
        }
    }
}

/** A 120×160 card for the browse rows: picture or initial, NSFW badge, name. */
@Composable
private fun SearchMiniCard(character: Character, onClick: () -> Unit) {
    // The card is fixed at 120×160dp, and the whole surface is the click target.
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
        modifier = Modifier.width(120.dp).height(160.dp).clickable(onClick = onClick),
    ) {
        // Box children draw in order, so the NSFW badge and the name sit on top of the picture.
        Box {
            // A null URI and an empty URI both fall back to the centred 64dp initial circle.
            if (!character.avatarUri.isNullOrEmpty()) {
                // Crop fills the card and cuts off the overflow while keeping the aspect ratio.
                AsyncImage(model = character.avatarUri, contentDescription = character.name, modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop)
            } else {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    AvatarCircle(characterId = character.id, name = character.name, size = 64.dp)
                }
            }
            if (character.isNsfw) {
                // The badge sits in the top-start corner with a 6dp inset.
                Surface(color = Color(0xFFD32F2F), shape = RoundedCornerShape(4.dp), modifier = Modifier.padding(6.dp), content = nsfwBadgeLabel)
            }
            // The name is pinned bottom-start over the picture, capped at two lines and
            // ellipsized.
            Text(
                character.name,
                modifier = Modifier.align(Alignment.BottomStart).padding(8.dp),
                style = MaterialTheme.typography.labelLarge,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * One search result: avatar, name and bio in the app's language, tier and NSFW badges, tags and
 * the author (a link to the author's profile).
 */
@Composable
internal fun SearchResultRow(
    character: Character,
    locale: String,
    authorName: String?,
    onClick: () -> Unit,
    onAuthorClick: (String) -> Unit,
) {
    // Each field falls back to the untranslated value when getTranslatedField returns null for the
    // locale, so a missing translation shows the default text instead of nothing.
    val name = character.getTranslatedField(locale, "name") ?: character.name
    val bio = character.getTranslatedField(locale, "publicBio") ?: character.publicBio
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Receives the translated name, not character.name, along with the avatar URI.
        AvatarCircle(characterId = character.id, name = name, size = 52.dp, avatarUri = character.avatarUri)
        // weight(1f) gives the text column all the width left after the avatar and the 12dp gap.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(name, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                TierBadge(character)
                if (character.isNsfw) {
                    Surface(color = Color(0xFFD32F2F), shape = RoundedCornerShape(4.dp), content = nsfwBadgeLabelWide)
                }
            }
            // A blank bio adds no line, whether it is the translated or the fallback text.
            if (bio.isNotBlank()) {
                Text(bio, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            // Tags are shown as one raw string on a single line, without splitting.
            if (character.tags.isNotBlank()) {
                Text(character.tags, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary, maxLines = 1)
            }
            // With no author name there is no author line. The link passes remoteUserId, not the
            // name, to onAuthorClick.
            if (authorName != null) {
                Spacer(Modifier.height(2.dp))
                Text(
                    stringResource(R.string.author_name_format, authorName),
                    modifier = Modifier.clickable { onAuthorClick(character.remoteUserId) },
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.secondary,
                )
            }
        }
    }
}
