/*
 * Backs a character detail screen by finding the character in the local repository or, failing
 * that, the remote cache, then deciding whether another user owns it. Once found, it loads likes
 * and comments with author names, and for characters owned by another user it also loads the
 * author's name. Compose state fields hold the character and its flags, StateFlows carry social
 * data, and a SharedFlow delivers export Uris as one-off events. Like and comment actions change
 * local state only after the repository reports success, so a failed call leaves the screen as it
 * was. A second coroutine mirrors the app locale preference for the ViewModel's lifetime.
 */
package app.selderix.android.ui.screens

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.AuthRepository
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.RemoteCharacterCache
import app.selderix.android.data.repository.SocialRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.CharacterComment
import app.selderix.android.domain.usecase.CharacterExportImportUseCase
import app.selderix.android.util.SelderixAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "CharacterDetailVM"

@HiltViewModel
class CharacterDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: CharacterRepository,
    private val userPrefs: UserPreferencesRepository,
    private val exportImport: CharacterExportImportUseCase,
    private val remoteCharacterCache: RemoteCharacterCache,
    private val authRepository: AuthRepository,
    private val socialRepository: SocialRepository
) : ViewModel() {
    /**
     * Navigation argument; checkNotNull throws IllegalStateException when the saved state lacks
     * it, so the screen must be opened with a characterId.
     */
    val characterId: String = checkNotNull(savedStateHandle["characterId"])

    var character by mutableStateOf<Character?>(null)
        private set
    /**
     * Becomes true once the lookup finishes even if nothing was found, letting the UI tell
     * still-loading apart from not-found while character stays null.
     */
    var isLoaded by mutableStateOf(false)
        private set
    var appLocale by mutableStateOf("en")
        private set
    var isRemoteCharacter by mutableStateOf(false)
        private set

    /** Emits a content Uri when an exported character is ready to be shared. */
    private val _shareUri = MutableSharedFlow<Uri>()
    /**
     * This flow has no replay, so a Uri emitted while nothing is collecting is not delivered to a
     * later collector.
     */
    val shareUri: SharedFlow<Uri> = _shareUri.asSharedFlow()

    private val _authorName = MutableStateFlow("")
    val authorName: StateFlow<String> = _authorName.asStateFlow()

    // Social state
    private val _likeCount = MutableStateFlow(0)
    val likeCount: StateFlow<Int> = _likeCount.asStateFlow()

    private val _isLiked = MutableStateFlow(false)
    val isLiked: StateFlow<Boolean> = _isLiked.asStateFlow()

    private val _comments = MutableStateFlow<List<CharacterComment>>(emptyList())
    val comments: StateFlow<List<CharacterComment>> = _comments.asStateFlow()

    private val _currentUserId = MutableStateFlow("")
    val currentUserId: StateFlow<String> = _currentUserId.asStateFlow()

    init {
        viewModelScope.launch {
            // The user id is read before the lookup because the ownership check below compares
            // against it.
            val currentUserId = userPrefs.userId.first()
            // The remote cache is consulted only when the local repository returns null.
            val char = repository.getCharacterById(characterId) ?: remoteCharacterCache.getById(characterId)
            character = char
            // Remote means owned by someone else: an empty remoteUserId or one equal to the
            // current user counts as local, e.g. remoteUserId "u2" with current "u1" gives true,
            // while "u1" gives false.
            isRemoteCharacter = char != null && char.remoteUserId.isNotEmpty() && char.remoteUserId != currentUserId
            // Set before the social calls so the character can render while likes and comments are
            // still loading.
            isLoaded = true

            if (char != null) {
                SelderixAnalytics.logCharacterDetailViewed(characterId, isRemote = isRemoteCharacter)
                // Load social data eagerly
                _likeCount.value = socialRepository.getLikeCount(char.id)
                _isLiked.value = socialRepository.isLiked(char.id)
                val rawComments = socialRepository.getComments(char.id)
                _comments.value = resolveCommentAuthors(rawComments)
            }

            // Assigned only after the social data loads, so until then observers see the empty
            // initial id.
            _currentUserId.value = currentUserId

            // Resolve author display name for remote characters
            if (isRemoteCharacter && char != null) {
                // The result is a map keyed by user id; a missing entry leaves the author name
                // empty.
                val names = authRepository.fetchUsernames(listOf(char.remoteUserId))
                _authorName.value = names[char.remoteUserId] ?: ""
            }
        }
        viewModelScope.launch {
            // Runs until the ViewModel is cleared, updating appLocale on every preference change.
            userPrefs.appLocale.collect { locale -> appLocale = locale }
        }
    }

    /**
     * Chooses like or unlike from _isLiked read inside the coroutine, not the snapshot used for
     * logging; the flag and count change only on success.
     */
    fun toggleLike() {
        val char = character ?: return
        val currentlyLiked = _isLiked.value
        val cid = char.id
        android.util.Log.d(TAG, "toggleLike: isLiked=$currentlyLiked charId=$cid")
        viewModelScope.launch {
            if (!_isLiked.value) {
                socialRepository.likeCharacter(cid)
                    .onSuccess {
                        _isLiked.value = true
                        _likeCount.value += 1
                        SelderixAnalytics.logCharacterLiked(characterId)
                    }
                    .onFailure {
                        android.util.Log.w(TAG, "toggleLike: like failed — keeping current state")
                    }
            } else {
                socialRepository.unlikeCharacter(cid)
                    .onSuccess {
                        _isLiked.value = false
                        // Clamped so a successful unlike at count 0 leaves 0 instead of -1.
                        _likeCount.value = (_likeCount.value - 1).coerceAtLeast(0)
                        SelderixAnalytics.logCharacterUnliked(characterId)
                    }
                    .onFailure {
                        android.util.Log.w(TAG, "toggleLike: unlike failed — keeping current state")
                    }
            }
        }
    }

    /**
     * Remote characters are never exported; an exception from the use case is swallowed by
     * runCatching and then no Uri is emitted.
     */
    fun exportCharacter() {
        if (isRemoteCharacter) return
        character?.let { char ->
            viewModelScope.launch {
                runCatching { exportImport.exportCharacter(char) }
                    .getOrNull()?.let { uri -> _shareUri.emit(uri) }
            }
        }
    }

    /**
     * Blank text and an unloaded character are ignored; on success the whole list is refetched and
     * re-resolved instead of appending locally, so it mirrors what the repository returns.
     */
    fun postComment(content: String) {
        val char = character ?: return
        if (content.isBlank()) return
        android.util.Log.d(TAG, "postComment: launching — charId=${char.id} len=${content.length}")
        viewModelScope.launch {
            socialRepository.postComment(char.id, content)
                .onSuccess {
                    android.util.Log.d(TAG, "postComment: success — reloading comments")
                    SelderixAnalytics.logCharacterCommented(characterId)
                    val rawComments = socialRepository.getComments(char.id)
                    _comments.value = resolveCommentAuthors(rawComments)
                }.onFailure {
                    android.util.Log.w(TAG, "postComment: failed — ${it.message}")
                }
        }
    }

    /**
     * Deduplicates non-empty user ids so each author is fetched once, e.g. ids a, a, b and empty
     * give one request for [a, b]; with no ids the list is returned untouched and no request is
     * made, and comments without a match get "User".
     */
    private suspend fun resolveCommentAuthors(comments: List<CharacterComment>): List<CharacterComment> {
        val uniqueUserIds = comments.map { it.userId }.filter { it.isNotEmpty() }.distinct()
        if (uniqueUserIds.isEmpty()) return comments
        val usernames = socialRepository.getUsernames(uniqueUserIds)
        return comments.map { comment ->
            comment.copy(username = usernames[comment.userId] ?: "User")
        }
    }

    /**
     * Needs a loaded character; on success the comment is dropped from the local list without
     * refetching, and on failure nothing changes.
     */
    fun deleteComment(commentId: String) {
        character ?: return
        viewModelScope.launch {
            socialRepository.deleteComment(commentId)
                .onSuccess {
                    _comments.value = _comments.value.filter { it.id != commentId }
                }
        }
    }

    /**
     * The result is not read and no comment state is updated here.
     */
    fun likeComment(commentId: String) {
        viewModelScope.launch {
            socialRepository.likeComment(commentId)
        }
    }

    /**
     * The analytics event follows the report call without checking its outcome.
     */
    fun reportCharacter(reason: String) {
        val char = character ?: return
        viewModelScope.launch {
            socialRepository.reportCharacter(char.id, reason)
            SelderixAnalytics.logCharacterReported(characterId)
        }
    }

    /**
     * Flips the flag of the character captured at call time, persists it, then replaces the
     * Compose state with an updated copy so the screen recomposes.
     */
    fun toggleBookmark() {
        val char = character ?: return
        viewModelScope.launch {
            val newBookmarked = !char.isBookmarked
            repository.setBookmarked(char.id, newBookmarked)
            character = char.copy(isBookmarked = newBookmarked)
            if (newBookmarked) SelderixAnalytics.logBookmarkAdded(characterId)
            else SelderixAnalytics.logBookmarkRemoved(characterId)
        }
    }
}
