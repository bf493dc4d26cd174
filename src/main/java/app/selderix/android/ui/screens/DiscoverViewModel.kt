/*
 * Builds the Discover card deck. A launched fetch pulls published characters, scenarios and group
 * chats into private state flows. One combine then merges them with content stored on the device,
 * the gender preference, the sort mode and the like counts, producing an ordered list of
 * DiscoverItem cards in uiState. After each update the card being viewed is kept by matching its
 * id. refresh reruns the fetch, with fetchJob making sure only one fetch runs at a time. Starting
 * a group chat or scenario stores the fetched item on the device before navigation is signalled.
 */
package app.selderix.android.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.BuildConfig
import app.selderix.android.data.repository.AuthRepository
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.GroupChatRepository
import app.selderix.android.data.repository.RemoteCharacterCache
import app.selderix.android.data.repository.ScenarioRepository
import app.selderix.android.data.repository.SocialRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.GroupChat
import app.selderix.android.domain.model.Scenario
import app.selderix.android.util.SelderixAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every flow and launched coroutine here is tied to viewModelScope, so the fetches and the deck
 * combine stop when the ViewModel is cleared.
 */
@HiltViewModel
class DiscoverViewModel @Inject constructor(
    private val repository: CharacterRepository,
    private val scenarioRepository: ScenarioRepository,
    private val groupChatRepository: GroupChatRepository,
    private val userPrefs: UserPreferencesRepository,
    private val remoteCharacterCache: RemoteCharacterCache,
    private val authRepository: AuthRepository,
    private val socialRepository: SocialRepository,
) : ViewModel() {

    /**
     * Only init reads this flag, so discovery analytics are logged for the first fetch of each
     * ViewModel instance and never by refresh.
     */
    private var hasLoggedDiscovery = false

    private val _uiState = MutableStateFlow(DiscoverUiState())
    val uiState: StateFlow<DiscoverUiState> = _uiState.asStateFlow()

    private val _hintSeen = MutableStateFlow(false)
    val hintSeen: StateFlow<Boolean> = _hintSeen.asStateFlow()

    /**
     * Shows "en" until preferences emit, and keeps the upstream collected for 5 seconds after the
     * last subscriber leaves.
     */
    val appLocale: StateFlow<String> = userPrefs.appLocale
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "en")

    /**
     * These start empty so the deck combine can emit device-stored content before any fetch
     * finishes.
     */
    private val _remoteCharacters = MutableStateFlow<List<Character>>(emptyList())
    private val _remoteScenarios = MutableStateFlow<List<Scenario>>(emptyList())
    private val _remoteGroupChats = MutableStateFlow<List<GroupChat>>(emptyList())

    /**
     * Nothing is replayed, so an id emitted while nothing collects is lost. The one-slot buffer
     * lets emit return without waiting for a slow collector.
     */
    private val _groupChatStartEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val groupChatStartEvent: SharedFlow<String> = _groupChatStartEvent.asSharedFlow()

    /**
     * Keyed by remoteUserId. Merging with + overwrites names for ids fetched again and keeps all
     * other entries.
     */
    private val _authorNames = MutableStateFlow<Map<String, String>>(emptyMap())
    val authorNames: StateFlow<Map<String, String>> = _authorNames.asStateFlow()

    private val _sortMode = MutableStateFlow(DiscoverSortMode.DEFAULT)
    val sortMode: StateFlow<DiscoverSortMode> = _sortMode.asStateFlow()

    /**
     * Keyed by character id. The sorts treat an id missing from the map as 0 likes.
     */
    private val _likeCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    val likeCounts: StateFlow<Map<String, Int>> = _likeCounts.asStateFlow()

    /** Tracks the running fetch job for pull-to-refresh single-flight. */
    private var fetchJob: Job? = null

    init {
        // Fetch published content for Discover
        fetchJob = viewModelScope.launch {
            // When logged out nothing is fetched and the remote flows stay empty, so the deck
            // shows only local content.
            if (!userPrefs.isLoggedIn().first()) return@launch
            val remote = repository.fetchPublishedCharacters()
            _remoteCharacters.value = remote
            remoteCharacterCache.update(remote)
            if (!hasLoggedDiscovery) {
                remote.forEach { SelderixAnalytics.logCharacterDiscovered(it.id, "discover") }
                hasLoggedDiscovery = true
            }
            // Blank ids are dropped and duplicates removed, e.g. ["a", "", "a", "b"] becomes ["a",
            // "b"], so each author is requested once.
            val authorIds = remote.map { it.remoteUserId }.filter { it.isNotEmpty() }.distinct()
            if (authorIds.isNotEmpty()) {
                val names = authRepository.fetchUsernames(authorIds)
                _authorNames.update { it + names }
            }
            val characterIds = remote.map { it.id }
            if (characterIds.isNotEmpty()) {
                // Replaces the whole map rather than merging, so counts always match the latest
                // fetched character list.
                _likeCounts.value = socialRepository.getLikeCountsForCharacters(characterIds)
            }
            _remoteScenarios.value = scenarioRepository.fetchPublishedScenarios()
            _remoteGroupChats.value = groupChatRepository.fetchPublishedGroupChats()
        }

        // On an id clash the device copy wins: a fetched scenario whose id is already stored
        // locally is dropped.
        val allScenariosFlow = combine(
            scenarioRepository.getPublishedScenarios(),
            _remoteScenarios,
        ) { local, remote ->
            val localIds = local.map { it.id }.toSet()
            local + remote.filter { it.id !in localIds }
        }

        // Here the fetched copy wins. The only local characters kept are seed characters with no
        // fetched match, so other local published characters never reach the deck.
        val allCharsFlow = combine(
            repository.publishedCharacters,
            _remoteCharacters,
        ) { local, remote ->
            val remoteIds = remote.map { it.id }.toSet()
            remote + local.filter { it.isSeed && it.id !in remoteIds }
        }

        // Filter NSFW unless enabled in the build; filter by gender preference.
        val genderFlow = userPrefs.genderPreference

        // Pairing these keeps the deck combine below at five sources, which fits the typed
        // five-flow combine overload.
        val sortAndCountsFlow = combine(
            _sortMode,
            _likeCounts,
        ) { sort, counts -> Pair(sort, counts) }

        viewModelScope.launch {
            combine(
                allCharsFlow,
                allScenariosFlow,
                _remoteGroupChats,
                genderFlow,
                sortAndCountsFlow,
            ) { chars, remoteScens, groupChats, gender, (sort, counts) ->
                val unlockedChars = if (BuildConfig.NSFW_ENABLED) chars else chars.filterNot { it.isNsfw }
                val genderFiltered = unlockedChars.filter { it.matchesGenderFilter(gender) }
                val sorted = when (sort) {
                    // sortedByDescending is stable, so characters with equal like counts keep
                    // their merged order.
                    DiscoverSortMode.MOST_LIKED -> genderFiltered.sortedByDescending { counts[it.id] ?: 0 }
                    DiscoverSortMode.NEWEST -> genderFiltered.sortedByDescending { it.createdAt }
                    DiscoverSortMode.TRENDING -> {
                        val now = System.currentTimeMillis()
                        genderFiltered.sortedByDescending { c ->
                            val likes = (counts[c.id] ?: 0).toFloat()
                            // Integer division floors the age, and the age is at least 1 day. For
                            // example, 10 likes at 5 days old scores 2.0, while 10 likes at 3
                            // hours old counts as 1 day and scores 10.0.
                            val ageDays = ((now - c.createdAt) / 86_400_000L).coerceAtLeast(1L)
                            likes / ageDays
                        }
                    }
                    // Keeps the merge order: fetched characters first, then leftover seed
                    // characters.
                    DiscoverSortMode.DEFAULT -> genderFiltered
                }
                val unlockedScens = if (BuildConfig.NSFW_ENABLED) remoteScens else remoteScens.filterNot { it.isNsfw }
                // The explicit type arguments make each list a List<DiscoverItem>, so +
                // concatenates them in a fixed order: characters, then scenarios, then group
                // chats.
                sorted.map<Character, DiscoverItem> { DiscoverItem.CharacterItem(it) } +
                    unlockedScens.map<Scenario, DiscoverItem> { DiscoverItem.ScenarioItem(it) } +
                    groupChats.map<GroupChat, DiscoverItem> { DiscoverItem.GroupChatItem(it) }
            }.collect { items ->
                _uiState.update { state ->
                    // Anchor by stable item ID so the current card survives position shifts
                    // when new data arrives.
                    val current = state.cards.getOrNull(state.currentIndex)
                    // Suppose card "x" is viewed at index 3 and moves to index 5; the index
                    // becomes 5. If "x" is gone and only two items remain, the index is clamped to
                    // 1. If nothing valid was being viewed, including after every card was
                    // dismissed, the deck restarts at 0.
                    val newIndex = if (current != null) {
                        val anchored = items.indexOfFirst { item -> item.itemId() == current.itemId() }
                        if (anchored >= 0) anchored else state.currentIndex.coerceAtMost((items.size - 1).coerceAtLeast(0))
                    } else {
                        0
                    }
                    state.copy(
                        cards = items,
                        isLoading = false,
                        currentIndex = newIndex,
                    )
                }
            }
        }
    }

    /**
     * Reuses the init fetch steps, except that discovery is not logged again and the spinner state
     * is managed here.
     */
    fun refresh() {
        // Single-flight guard: ignore if a refresh is already in progress.
        if (_uiState.value.isRefreshing) return
        // If a fetch is already running, reflect it in the spinner and wait for it to finish
        // instead of starting another one.
        val running = fetchJob
        // The waiting coroutine only toggles the spinner. The data arrives through the running
        // job's own flow updates.
        if (running != null && running.isActive) {
            _uiState.update { it.copy(isRefreshing = true) }
            viewModelScope.launch {
                running.join()
                _uiState.update { it.copy(isRefreshing = false) }
            }
            return
        }
        fetchJob = viewModelScope.launch {
            // Returns before setting isRefreshing, so a logged-out refresh never shows the
            // spinner.
            if (!userPrefs.isLoggedIn().first()) return@launch
            _uiState.update { it.copy(isRefreshing = true) }
            val remote = repository.fetchPublishedCharacters()
            _remoteCharacters.value = remote
            remoteCharacterCache.update(remote)
            val authorIds = remote.map { it.remoteUserId }.filter { it.isNotEmpty() }.distinct()
            if (authorIds.isNotEmpty()) _authorNames.update { it + authRepository.fetchUsernames(authorIds) }
            val characterIds = remote.map { it.id }
            if (characterIds.isNotEmpty()) {
                _likeCounts.value = socialRepository.getLikeCountsForCharacters(characterIds)
            }
            _remoteScenarios.value = scenarioRepository.fetchPublishedScenarios()
            _remoteGroupChats.value = groupChatRepository.fetchPublishedGroupChats()
            _uiState.update { it.copy(isRefreshing = false) }
        }
    }

    /**
     * Navigation listens on groupChatStartEvent. Emitting only after the insert means the
     * collector can load the group chat from the device.
     */
    fun startGroupChatSession(groupChat: GroupChat) {
        viewModelScope.launch {
            // Ensure the group chat is in the local DB before starting it
            if (groupChatRepository.getGroupChatById(groupChat.id) == null) {
                groupChatRepository.insertGroupChat(groupChat)
            }
            _groupChatStartEvent.emit(groupChat.id)
        }
    }

    /** Like [startGroupChatSession]: ScenarioViewModel reads only the device, so a fetched scenario is stored first. */
    fun startScenario(scenario: Scenario, open: (String) -> Unit) {
        viewModelScope.launch {
            if (scenarioRepository.getScenarioById(scenario.id) == null) scenarioRepository.insertScenario(scenario)
            // Runs only after the insert has completed, so the opened screen can find the scenario
            // on the device.
            open(scenario.id)
        }
    }

    /**
     * There is no upper bound here. Past the last card getOrNull yields null, which the deck
     * collector treats as nothing viewed.
     */
    fun dismissTop() {
        _uiState.update { it.copy(currentIndex = it.currentIndex + 1) }
    }

    fun dismissHint() {
        _hintSeen.value = true
    }

    /**
     * Setting the mode immediately re-runs the deck combine with the new order. Only MOST_LIKED is
     * logged to analytics.
     */
    fun setSortMode(mode: DiscoverSortMode) {
        _sortMode.value = mode
        if (mode == DiscoverSortMode.MOST_LIKED) {
            SelderixAnalytics.logTagBrowsed("most_liked_sort")
        }
    }

    fun onChatStartedFromDiscover(characterId: String) {
        SelderixAnalytics.logChatStartedFromDiscover(characterId)
    }

}

/** Returns the id of the wrapped character, scenario or group chat. */
internal fun DiscoverItem.itemId(): String =
    when (this) {
        is DiscoverItem.CharacterItem -> character.id
        is DiscoverItem.ScenarioItem  -> scenario.id
        is DiscoverItem.GroupChatItem -> groupChat.id
    }
