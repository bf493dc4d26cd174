/*
 * Drives a live search screen over local and remote characters. The query and a trigger counter
 * are combined and debounced by 300 ms. transformLatest cancels any older repository search, so
 * each new local result list is merged with the remote cache filtered by the same query. The
 * merged list is passed through the NSFW, gender, tag and sort rules read from _uiState and
 * _selectedTags when the list arrives. The same merged list then updates the popular tags, fetches
 * missing author names and logs analytics. Any filter or sort change must be written to state
 * before searchTrigger is bumped, because the pipeline reads state only when it runs.
 */
package app.selderix.android.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.BuildConfig
import app.selderix.android.data.repository.AuthRepository
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.RemoteCharacterCache
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.domain.model.Character
import app.selderix.android.util.SelderixAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// ── Gender filter helpers ────────────────────────────────────────────────────

private val MALE_KEYWORDS = listOf("male", "boy", "man")
private val FEMALE_KEYWORDS = listOf("female", "girl", "woman")
private val OTHER_KEYWORDS = listOf("non-binary", "other", "androgynous")

/**
 * The gender field decides alone when it is set. Otherwise the tags are parsed, so for pref "male"
 * the tags "Man of Action" give the token "man of action", which contains "man" and matches.
 */
internal fun Character.matchesGenderFilter(pref: String): Boolean {
    if (pref == "everyone") return true
    // Prefer the structured gender field when available.
    if (gender.isNotEmpty()) return gender.equals(pref, ignoreCase = true)
    // Fall back to tag parsing for characters that haven't set the field yet.
    val tagTokens = tags.split(",").map { it.trim().lowercase() }
    // Characters without usable tags are not excluded.
    if (tagTokens.all { it.isBlank() }) return true
    // Any preference other than the three known values filters nothing.
    val keywords = when (pref) {
        "male" -> MALE_KEYWORDS
        "female" -> FEMALE_KEYWORDS
        "other" -> OTHER_KEYWORDS
        else -> return true
    }
    // A keyword may appear anywhere inside a lowercased tag token. "female" and "woman" hold the
    // male words, so a token with a female word never counts as male.
    return tagTokens.any { token ->
        keywords.any { kw -> token.contains(kw) } && (pref != "male" || FEMALE_KEYWORDS.none { token.contains(it) })
    }
}

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repository: CharacterRepository,
    private val userPrefs: UserPreferencesRepository,
    private val remoteCharacterCache: RemoteCharacterCache,
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SearchUiState())
    private val queryFlow = MutableStateFlow("")
    // Bumped to re-run the search for an unchanged query: a StateFlow drops a value equal to its own.
    private val searchTrigger = MutableStateFlow(0)

    /**
     * This Compose state backs the text field, and queryFlow feeds the pipeline. onQueryChange
     * sets both together.
     */
    var query by mutableStateOf("")
        private set

    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    /**
     * The locale is "en" until the first stored value arrives, and the upstream stays collected
     * for 5 s after the last subscriber leaves.
     */
    val appLocale: StateFlow<String> = userPrefs.appLocale
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "en")

    private val _selectedTags = MutableStateFlow<Set<String>>(emptySet())
    val selectedTags: StateFlow<Set<String>> = _selectedTags.asStateFlow()

    private val _popularTags = MutableStateFlow<List<String>>(emptyList())
    val popularTags: StateFlow<List<String>> = _popularTags.asStateFlow()

    private val _authorNames = MutableStateFlow<Map<String, String>>(emptyMap())
    val authorNames: StateFlow<Map<String, String>> = _authorNames.asStateFlow()

    /** Avoids duplicate discovery events for the same character. */
    private val loggedDiscoveredIds = mutableSetOf<String>()

    /**
     * The remote cache is fetched only when the user is logged in and the cache is empty. The
     * pipeline reads the cache value on each emission rather than observing it.
     */
    init {
        // Pre-fetch remote characters if logged in and cache is empty
        viewModelScope.launch {
            val loggedIn = userPrefs.isLoggedIn.first()
            if (loggedIn && remoteCharacterCache.characters.value.isEmpty()) {
                val remote = repository.fetchPublishedCharacters()
                remoteCharacterCache.update(remote)
            }
        }

        // Observe gender filter changes
        viewModelScope.launch {
            userPrefs.genderPreference.collect { pref ->
                _uiState.update { it.copy(genderPreference = pref) }
                searchTrigger.value++ // re-trigger search flow
            }
        }

        // Observe selected tags changes
        viewModelScope.launch {
            _selectedTags.collect {
                searchTrigger.value++ // re-trigger search flow
            }
        }

        viewModelScope.launch {
            // The counter value is dropped: it only forces a new emission. Because searchTrigger
            // starts at 0, a search for "" runs once at start after the debounce.
            combine(queryFlow, searchTrigger) { q, _ -> q }
                .debounce(300)
                .transformLatest { q ->
                    _uiState.update { it.copy(isLoading = true) }
                    // emitAll keeps relaying this repository flow until the next query or trigger
                    // replaces it, so local database changes also reach collect.
                    emitAll(repository.searchCharacters(q))
                }
                .collect { localResults ->
                    val q = queryFlow.value

                    // Also filter the remote cache with the same query
                    val cached = remoteCharacterCache.characters.value
                    val remoteFiltered = if (q.isNotBlank()) {
                        cached.filter { c ->
                            c.name.contains(q, ignoreCase = true) ||
                                c.tags.contains(q, ignoreCase = true) ||
                                c.publicBio.contains(q, ignoreCase = true)
                        }
                    } else {
                        cached
                    }

                    // Merge: deduplicate by id, remote results appended
                    val merged = (localResults + remoteFiltered).distinctBy { it.id }
                    // merged is not yet filtered, so the popular tags and author lookups below
                    // also cover characters hidden by the current filters.
                    val results = applySortAndTagFilter(merged)
                    _uiState.update { it.copy(results = results, isLoading = false) }

                    // Update popular tags from all available characters
                    updatePopularTags(merged)

                    // Fetch usernames for remote authors not yet known
                    val authorIds = merged
                        .filter { it.remoteUserId.isNotEmpty() }
                        .map { it.remoteUserId }
                        .distinct()
                    if (authorIds.isNotEmpty()) {
                        val alreadyKnown = _authorNames.value.keys
                        // Only ids that are not yet in the map are requested. Ids missing from the
                        // reply stay unknown and are asked for again on the next emission.
                        val unknownIds = authorIds.filter { it !in alreadyKnown }
                        if (unknownIds.isNotEmpty()) {
                            val names = authRepository.fetchUsernames(unknownIds)
                            _authorNames.update { it + names }
                        }
                    }

                    // Analytics
                    if (q.length >= 2) {
                        // hasTag reflects only the single genre chip, not the multi-tag selection.
                        SelderixAnalytics.logSearchPerformed(
                            queryLength = q.length,
                            resultCount = results.size,
                            hasTag = _uiState.value.activeTag != null,
                        )
                        // Discovery: log each character surfaced in the search results
                        results.forEach { char ->
                            if (loggedDiscoveredIds.add(char.id)) {
                                SelderixAnalytics.logCharacterDiscovered(char.id, "search")
                            }
                        }
                    }
                }
        }
    }

    fun onQueryChange(value: String) {
        query = value
        queryFlow.value = value
    }

    fun onTagSelect(tag: String) {
        // Selecting the chip that is already active clears it, and only a newly active tag is
        // reported to analytics.
        val newTag = if (_uiState.value.activeTag == tag) null else tag
        _uiState.update { it.copy(activeTag = newTag) }
        newTag?.let { SelderixAnalytics.logTagBrowsed(it) }
        searchTrigger.value++ // re-trigger
    }

    fun onSortChange(sort: SearchSort) {
        _uiState.update { it.copy(sort = sort) }
        searchTrigger.value++
    }

    fun clearGenderFilter() {
        viewModelScope.launch {
            // The change reaches the pipeline through the genderPreference collector in init,
            // which updates state and bumps the trigger.
            userPrefs.setGenderPreference("everyone")
        }
    }

    fun toggleTag(tag: String) {
        // The _selectedTags collector in init re-runs the search after every toggle.
        _selectedTags.update { current ->
            if (current.contains(tag)) current - tag else current + tag
        }
    }

    fun clearTags() {
        _selectedTags.value = emptySet()
    }

    private fun updatePopularTags(characters: List<Character>) {
        val tagCounts = mutableMapOf<String, Int>()
        characters.forEach { char ->
            char.tags.split(",")
                .map { it.trim().lowercase() }
                .filter { it.isNotBlank() }
                .forEach { tag ->
                    tagCounts[tag] = (tagCounts[tag] ?: 0) + 1
                }
        }
        // Ties in count keep the map's insertion order, which is the order tags are first met.
        // Only the 15 most frequent lowercased tags are kept.
        _popularTags.value = tagCounts.entries
            .sortedByDescending { it.value }
            .take(15)
            .map { it.key }
    }

    private fun applySortAndTagFilter(characters: List<Character>): List<Character> {
        val state = _uiState.value
        var result = characters
        // Strip NSFW characters when the flag is off
        if (!BuildConfig.NSFW_ENABLED) result = result.filter { !it.isNsfw }

        // Gender preference filter
        result = result.filter { character ->
            character.matchesGenderFilter(state.genderPreference)
        }

        // Single active tag filter (genre chip)
        val activeTag = state.activeTag
        // Like the results screen, the chip needs an exact trimmed token match, ignoring case.
        if (activeTag != null) {
            result = result.filter { char ->
                char.tags.split(",").any { it.trim().equals(activeTag, ignoreCase = true) }
            }
        }

        // Multi-tag selection filter (tag pills)
        val selectedTags = _selectedTags.value
        if (selectedTags.isNotEmpty()) {
            result = result.filter { char ->
                val charTags = char.tags.split(",").map { it.trim().lowercase() }.toSet()
                // Every selected tag must appear as a substring of some token, so the filter is an
                // AND across tags: {"sci"} matches the token "sci-fi".
                selectedTags.all { selected -> charTags.any { it.contains(selected.lowercase()) } }
            }
        }

        // Sort by tier, then by creation time where applicable
        result = when (state.sort) {
            // sortedByDescending is stable, so within a tier the merged order, local before
            // remote, is kept.
            SearchSort.RELEVANCE ->
                result.sortedByDescending { it.tier.ordinal }
            SearchSort.NEWEST ->
                result.sortedWith(compareByDescending<Character> { it.tier.ordinal }.thenByDescending { it.createdAt })
            SearchSort.POPULAR ->
                result.sortedWith(compareByDescending<Character> { it.tier.ordinal }.thenByDescending { it.createdAt })
        }
        return result
    }
}
