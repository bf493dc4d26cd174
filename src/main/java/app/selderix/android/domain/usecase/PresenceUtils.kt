/*
 * Maps a last-seen time in epoch milliseconds to a presence status by how long ago it was.
 */
package app.selderix.android.domain.usecase

import app.selderix.android.domain.model.PresenceStatus

fun getOnlineStatus(lastSeenMs: Long): PresenceStatus {
    if (lastSeenMs == 0L) return PresenceStatus.OFFLINE
    // Example: ten minutes ago gives 600000 ms, past the 300000 ms cutoff, so RECENTLY.
    val diffMs = System.currentTimeMillis() - lastSeenMs
    return when {
        diffMs < 5 * 60 * 1000L  -> PresenceStatus.ONLINE    // < 5 min
        diffMs < 60 * 60 * 1000L -> PresenceStatus.RECENTLY  // < 60 min
        else                     -> PresenceStatus.OFFLINE
    }
}
