package app.selderix.android.ui.screens

import app.selderix.android.domain.model.ActivityNotification

/**
 * [usernames] maps actor ids to their names; an actor missing from it has no profile name.
 */
data class NotificationsUiState(
    val notifications: List<ActivityNotification> = emptyList(),
    val usernames: Map<String, String> = emptyMap(),
    val isLoading: Boolean = true,
)
