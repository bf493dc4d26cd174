package app.selderix.android.domain.model

/**
 * Presence indicator: online, recently active or offline.
 */
enum class PresenceStatus {
    /**
     * Declared from most to least recently active, so compareTo ranks ONLINE lowest.
     */
    ONLINE,
    RECENTLY,
    OFFLINE
}
