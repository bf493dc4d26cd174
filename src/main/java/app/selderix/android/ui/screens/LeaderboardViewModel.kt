/*
 * Loads the three leaderboards into one observable state for the screen. Each tab selection stores
 * the index, cancels any earlier load and starts a coroutine that sets isLoading, fetches that
 * tab's entries from SocialRepository and stores them with isLoading cleared. Creator and chatter
 * entries first go through resolveUsernames, which looks up blank display names in one batch. Tab
 * 0 loads on construction, and each selection also logs an analytics event.
 */
package app.selderix.android.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.selderix.android.data.repository.SocialRepository
import app.selderix.android.domain.model.LeaderboardEntry
import app.selderix.android.util.SelderixAnalytics

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LeaderboardViewModel @Inject constructor(
    private val socialRepository: SocialRepository,
) : ViewModel() {

    /**
     * Only this class writes the state; observers get the read-only view below.
     */
    private val _uiState = MutableStateFlow(LeaderboardUiState())
    val uiState: StateFlow<LeaderboardUiState> = _uiState.asStateFlow()
    /**
     * Holds the latest load so the next one can cancel it.
     */
    private var loadJob: Job? = null

    init {
        // Tab 0 loads at once, matching the default selectedTab of 0 and the initial isLoading of
        // true.
        loadLeaderboard(0)
    }

    fun selectTab(index: Int) {
        _uiState.update { it.copy(selectedTab = index) }
        // Selecting the tab that is already shown reloads it as well.
        loadLeaderboard(index)
        SelderixAnalytics.logLeaderboardViewed(
            when (index) {
                // Any index but 0 or 1 is logged as chatters, mirroring the else branch in
                // loadLeaderboard.
                0 -> "characters"
                1 -> "creators"
                else -> "chatters"
            }
        )
    }

    fun onTabSelected(tab: LeaderboardTab) {
        // Passes the enum ordinal, so LeaderboardTab's declaration order decides which list loads.
        selectTab(tab.ordinal)
    }

    private fun loadLeaderboard(tab: Int) {
        // A load still running for an earlier tab is cancelled, so it cannot clear isLoading.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            when (tab) {
                0 -> {
                    val entries = socialRepository.getTopCharacters()
                    _uiState.update { it.copy(topCharacters = entries, isLoading = false) }
                }
                1 -> {
                    val entries = resolveUsernames(socialRepository.getTopCreators())
                    _uiState.update { it.copy(topCreators = entries, isLoading = false) }
                }
                else -> {
                    val entries = resolveUsernames(socialRepository.getTopChatters())
                    _uiState.update { it.copy(topChatters = entries, isLoading = false) }
                }
            }
        }
    }

    // Fills blank display names from the repository, falling back to a shortened user id.
    private suspend fun resolveUsernames(entries: List<LeaderboardEntry>): List<LeaderboardEntry> {
        val userIds = entries.filter { it.displayName.isBlank() }.map { it.userId }
        // With no blank names, the lookup call is skipped.
        if (userIds.isEmpty()) return entries
        val names = socialRepository.getUsernames(userIds)
        return entries.map { entry ->
            if (entry.displayName.isBlank()) {
                // Ids missing from the lookup fall back to their first eight characters, e.g.
                // abcdef123456 becomes abcdef12.
                entry.copy(displayName = names[entry.userId] ?: entry.userId.take(8))
            } else entry
        }
    }
}
