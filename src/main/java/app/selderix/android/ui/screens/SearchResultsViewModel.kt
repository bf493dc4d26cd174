/*
 * Builds a one-time result list for the query and tag taken from the navigation arguments. On
 * creation it reads one snapshot of local search results and the current remote cache, then merges
 * them by id. It filters by the NSFW flag, the tag and the query, sorts, and publishes the list
 * into the UI state. Changing the sort reorders the list already held, and clearing filters resets
 * the tag and loads again.
 */
package app.selderix.android.ui.screens

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.BuildConfig
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.RemoteCharacterCache
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.domain.model.Character
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SearchResultsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val characterRepository: CharacterRepository,
    private val remoteCharacterCache: RemoteCharacterCache,
    private val userPrefs: UserPreferencesRepository,
) : ViewModel() {

    // "_" stands for an empty query in the navigation route.
    val query: String = savedStateHandle.get<String>("query")?.let {
        if (it == "_") "" else it
    } ?: ""

    /**
     * A missing tag argument becomes "", which loadResults treats as no tag filter.
     */
    val initialTag: String = savedStateHandle.get<String>("tag") ?: ""

    private val _uiState = MutableStateFlow(
        SearchResultsUiState(query = query, activeTag = initialTag)
    )
    val uiState: StateFlow<SearchResultsUiState> = _uiState.asStateFlow()

    init {
        loadResults()
    }

    private fun loadResults() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // first() takes a single emission, so later changes in the local store do not refresh
            // this screen.
            val localResults = characterRepository.searchCharacters(query).first()
            val cachePublic = remoteCharacterCache.characters.value

            val activeTag = _uiState.value.activeTag
            // Local entries come first in the list, so when an id exists in both sources
            // distinctBy keeps the local copy.
            var filtered = (localResults + cachePublic).distinctBy { it.id }
            // Hide NSFW characters when the feature flag is off.
            if (!BuildConfig.NSFW_ENABLED) {
                filtered = filtered.filter { !it.isNsfw }
            }
            if (activeTag.isNotBlank()) {
                // The tag must equal a whole comma-separated token after trimming, ignoring case:
                // tags "Fantasy, Elf" match "elf" but not "el".
                filtered = filtered.filter { char ->
                    char.tags.split(",").any { it.trim().equals(activeTag, ignoreCase = true) }
                }
            }
            // The query is also applied here to the remote cache entries, as a case-insensitive
            // substring match over the name, the raw tag string and the public bio.
            if (query.isNotBlank()) {
                filtered = filtered.filter { char ->
                    char.name.contains(query, ignoreCase = true) ||
                    char.tags.contains(query, ignoreCase = true) ||
                    char.publicBio.contains(query, ignoreCase = true)
                }
            }

            // The sort is read from the current state, so a sort chosen while loading is still
            // running is applied.
            val sorted = applySort(filtered, _uiState.value.sort)
            _uiState.update {
                it.copy(
                    results = sorted,
                    isLoading = false,
                    totalCount = sorted.size,
                )
            }
        }
    }

    /**
     * The sort saved here is also used by any later loadResults run.
     */
    fun onSortChange(sort: SearchSort) {
        // Re-sort without re-fetching
        _uiState.update { it.copy(results = applySort(it.results, sort), sort = sort) }
    }

    fun clearFilters() {
        // The tag must be cleared in state first, because loadResults reads activeTag from the
        // state when it runs.
        _uiState.update { it.copy(activeTag = "") }
        loadResults()
    }

    private fun applySort(characters: List<Character>, sort: SearchSort): List<Character> =
        when (sort) {
            // Sorting is stable, so characters with the same tier keep their merged order, with
            // local entries before remote ones.
            SearchSort.RELEVANCE -> characters.sortedByDescending { it.tier.ordinal }
            SearchSort.NEWEST -> characters.sortedWith(compareByDescending<Character> { it.tier.ordinal }.thenByDescending { it.createdAt })
            // A descending sort on a Boolean puts true first: characters with a remote user id
            // come before local-only ones, and each group is then ordered by tier.
            SearchSort.POPULAR -> characters.sortedWith(compareByDescending<Character> { it.remoteUserId.isNotEmpty() }.thenByDescending { it.tier.ordinal })
        }
}
