/*
 * Draws the full search results page from SearchResultsViewModel's state. The top bar names the
 * subject: the query, or the active tag when the query is blank. Below the bar, one row shows the
 * total count and a removable tag chip, and a second row holds one sort chip per SearchSort entry,
 * with the current sort selected. The body is a progress bar while loading, an empty message when
 * there are no results, or a lazy list whose rows come from SearchResultsItemContent. Clearing the
 * tag and changing the sort go to the ViewModel, and this screen redraws from the state it
 * publishes.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.domain.model.Character
import app.selderix.android.ui.components.AvatarCircle
import app.selderix.android.ui.components.TierBadge

/**
 * Full results for `search_results/{query}?tag={tag}`: the count, a sort control, the active tag
 * (which can be cleared) and one [RichSearchResultRow] per character.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchResultsScreen(
    navController: NavController,
    viewModel: SearchResultsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // With query "" and tag "fantasy" the subject is "fantasy"; when both are blank, the subtitle
    // below is hidden.
    val subject = uiState.query.ifBlank { uiState.activeTag }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(stringResource(R.string.search_results_title))
                        if (subject.isNotBlank()) {
                            Text(stringResource(R.string.search_results_for, subject), style = MaterialTheme.typography.labelMedium)
                        }
                    }
                },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                    }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Shows totalCount, a field separate from the results list.
                Text(stringResource(R.string.search_results_count, uiState.totalCount), style = MaterialTheme.typography.labelLarge)
                if (uiState.activeTag.isNotBlank()) {
                    // A click anywhere on the chip clears the filters, not only a click on the
                    // close icon.
                    InputChip(
                        selected = true,
                        onClick = viewModel::clearFilters,
                        label = { Text(uiState.activeTag) },
                        trailingIcon = {
                            Icon(Icons.Default.Close, contentDescription = stringResource(R.string.action_clear), modifier = Modifier.size(16.dp))
                        },
                    )
                }
            }
            Row(
                Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(stringResource(R.string.search_sort_label), style = MaterialTheme.typography.labelMedium)
                // One chip per enum entry in declaration order, so a new SearchSort value appears
                // here on its own and needs a label from searchSortLabel.
                SearchSort.entries.forEach { sort ->
                    FilterChip(
                        selected = uiState.sort == sort,
                        onClick = { viewModel.onSortChange(sort) },
                        label = { Text(stringResource(searchSortLabel(sort))) },
                    )
                }
            }
            when {
                // Loading is tested first, so results are hidden whenever isLoading is true, even
                // if the list is not empty.
                uiState.isLoading -> LinearProgressIndicator(Modifier.fillMaxWidth().padding(16.dp))
                uiState.results.isEmpty() -> Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(stringResource(R.string.search_results_empty), style = MaterialTheme.typography.titleMedium)
                    Text(stringResource(R.string.search_results_empty_sub), style = MaterialTheme.typography.bodyMedium)
                }
                else -> {
                    val results = uiState.results
                    // Made once per composition of this branch, then called for each row with the
                    // item scope and the row index.
                    val rowContent = SearchResultsItemContent(results, navController)
                    LazyColumn(Modifier.fillMaxSize()) {
                        // Built by index; the content-type helper is given
                        // SearchResultsNullContentType, which returns null for any row.
                        items(
                            count = results.size,
                            key = SearchResultsKeyLookup({ it.id }, results),
                            contentType = SearchResultsContentTypeLookup(SearchResultsNullContentType, results),
                        ) { rowContent(this, it) }
                    }
                }
            }
        }
    }
}

/**
 * A full result row: avatar, name, tier, NSFW badge, bio and tags. A character published by a
 * user carries a button to that user's profile.
 */
@Composable
internal fun RichSearchResultRow(
    character: Character,
    onClick: () -> Unit,
    onUserClick: (String) -> Unit,
) {
    // clickable comes before padding, so the touch area includes the padding.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        AvatarCircle(characterId = character.id, name = character.name, size = 56.dp, avatarUri = character.avatarUri)
        // weight(1f) gives the text column the width left after the avatar and the optional
        // profile button, so long names get an ellipsis instead of pushing the button off the row.
        Column(Modifier.weight(1f)) {
            Text(character.name, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                TierBadge(character)
                Text(stringResource(characterTierLabelRes(character.tier)), style = MaterialTheme.typography.labelSmall)
                if (character.isNsfw) {
                    // A fixed red regardless of theme; the label comes from the shared
                    // nsfwBadgeLabel slot.
                    Surface(color = Color(0xFFD32F2F), shape = RoundedCornerShape(4.dp), content = nsfwBadgeLabel)
                }
            }
            // A blank bio or blank tags add no line, so row heights vary.
            if (character.publicBio.isNotBlank()) {
                Text(character.publicBio, style = MaterialTheme.typography.bodySmall, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
            if (character.tags.isNotBlank()) {
                // No overflow is set, so tags longer than one line are clipped without an
                // ellipsis.
                Text(character.tags, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary, maxLines = 1)
            }
        }
        // An empty remoteUserId hides the button; the button passes the user id, not the
        // character, to onUserClick.
        if (character.remoteUserId.isNotEmpty()) {
            IconButton(onClick = { onUserClick(character.remoteUserId) }) {
                Icon(Icons.Default.Person, contentDescription = stringResource(R.string.cd_creator_profile))
            }
        }
    }
}
