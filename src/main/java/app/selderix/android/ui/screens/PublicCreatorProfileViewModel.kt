/*
 * Builds the public profile screen for the creator whose id comes from the navigation arguments
 * and exposes it as a read-only StateFlow. On creation it loads, in sequence, the creator's
 * username, whether the profile is the viewer's own, the follower and following counts, the follow
 * status, and the creator's published characters. It then writes them in one state update. Follow
 * toggling and opening a conversation act on the same creator id and adjust the same state.
 */
package app.selderix.android.ui.screens

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.AuthRepository
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.RemoteCharacterCache
import app.selderix.android.data.repository.SocialRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PublicCreatorProfileViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val remoteCharacterCache: RemoteCharacterCache,
    private val authRepository: AuthRepository,
    private val userPrefs: UserPreferencesRepository,
    private val socialRepository: SocialRepository,
    private val characterRepository: CharacterRepository,
) : ViewModel() {

    /**
     * checkNotNull throws if the saved state has no "userId" entry, so the ViewModel cannot be
     * created without it.
     */
    val userId: String = checkNotNull(savedStateHandle["userId"])

    /**
     * Only userId is set here; the other fields keep their defaults until the init load replaces
     * them.
     */
    private val _uiState = MutableStateFlow(PublicProfileUiState(userId = userId))
    val uiState: StateFlow<PublicProfileUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val myUserId = userPrefs.userId.first()
            // A creator missing from the lookup result gets an empty display name.
            val username = authRepository.fetchUsernames(listOf(userId))[userId] ?: ""
            val isOwn = (userId == myUserId)

            // Always fetch from the server.
            val chars = try {
                // All published characters are fetched and then filtered locally to this creator's
                // remoteUserId.
                characterRepository.fetchPublishedCharacters()
                    .filter { it.remoteUserId == userId }
            } catch (_: Throwable) {
                // Fall back to the cache if the fetch fails.
                remoteCharacterCache.characters.value.filter { it.remoteUserId == userId }
            }

            val followers = socialRepository.getFollowerCount(userId)
            val following = socialRepository.getFollowingCount(userId)
            // The follow-status request is skipped on the viewer's own profile.
            val isFollowing = if (!isOwn) socialRepository.isFollowing(userId) else false

            // One update, so observers never see a partially loaded profile.
            _uiState.update {
                it.copy(
                    displayName     = username,
                    isOwnProfile    = isOwn,
                    followersCount  = followers,
                    followingCount  = following,
                    isFollowing     = isFollowing,
                    characters      = chars,
                    isLoading       = false,
                )
            }
        }
    }

    fun toggleFollow() {
        // The follow-or-unfollow choice uses the state captured at call time.
        val state = _uiState.value
        viewModelScope.launch {
            if (!state.isFollowing) {
                socialRepository.followUser(userId)
                // The count changes only after followUser returns, e.g. 5 becomes 6.
                _uiState.update { it.copy(isFollowing = true, followersCount = it.followersCount + 1) }
            } else {
                socialRepository.unfollowUser(userId)
                _uiState.update {
                    // The count is clamped at zero: 0 stays 0 rather than becoming -1.
                    it.copy(isFollowing = false, followersCount = (it.followersCount - 1).coerceAtLeast(0))
                }
            }
        }
    }

    fun getOrStartConversation(onReady: (String) -> Unit) {
        viewModelScope.launch {
            val convId = socialRepository.getOrCreateConversation(userId)
            // onReady runs only for a non-blank conversation id.
            if (convId.isNotBlank()) onReady(convId)
        }
    }
}
