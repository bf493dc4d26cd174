/*
 * Holds the social feed screen state, which starts as loading with no items.
 */
package app.selderix.android.ui.screens

data class SocialUiState(
    val feedItems:   List<ActivityFeedItem> = emptyList(),
    val isLoading:   Boolean                = true,
    val isRefreshing: Boolean               = false,
)
