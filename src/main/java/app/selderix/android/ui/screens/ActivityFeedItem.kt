package app.selderix.android.ui.screens

import app.selderix.android.domain.model.NotificationType

/**
 * UI model for an activity feed item.
 */
data class ActivityFeedItem(
    val id: String,
    val actorName: String,
    val actorAvatarUrl: String? = null,
    val action: String,
    val targetName: String = "",
    val timeAgo: String = "",
    val type: NotificationType = NotificationType.SYSTEM,
    val isRead: Boolean = false
)
