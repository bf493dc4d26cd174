/*
 * Enumerates follower, like, comment, reply, direct-message and system notification kinds.
 */
package app.selderix.android.domain.model

/**
 * Notification type enum
 */
enum class NotificationType {
    NEW_FOLLOWER,
    CHARACTER_LIKED,
    CHARACTER_COMMENTED,
    COMMENT_LIKED,
    COMMENT_REPLIED,
    NEW_DM,
    SYSTEM
}
