/*
 * Holds immutable screen state for a public profile; the defaults describe a profile that is still
 * loading, with no user, counts, characters or follow status.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.Character

data class PublicProfileUiState(
    val userId: String = "",
    val displayName: String = "",
    val avatarUrl: String? = null,
    val followersCount: Int = 0,
    val followingCount: Int = 0,
    val characters: List<Character> = emptyList(),
    val isLoading: Boolean = true,
    val isFollowing: Boolean = false,
    val isOwnProfile: Boolean = false,
)
