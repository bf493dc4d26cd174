package app.selderix.android.ui.screens

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (viewModelScope's dispatcher) until [done] holds, or fails after 10 s. */
internal fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
