/*
 * Returned from a DisposableEffect to detach a lifecycle observer when the effect leaves
 * composition.
 */
package app.selderix.android.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Disposable for lifecycle observer. */
class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Only removes anything if this is the same observer instance that was added.
     */
    override fun dispose() { lifecycleOwner.lifecycle.removeObserver(observer) }
}
