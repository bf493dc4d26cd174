/*
 * Ends a drag by flinging the card off-screen and firing the matching callback, or returning it to
 * center.
 */
package app.selderix.android.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun settleSwipe(
    offsetX: Animatable<Float, AnimationVector1D>,
    swipeThreshold: Float,
    onSwipeRight: () -> Unit,
    onSwipeLeft: () -> Unit,
) {
    val screenOff = 2000f
    when {
        // An offset exactly at the threshold is not a swipe: with a threshold of 100, an offset of
        // 100 settles back.
        offsetX.value > swipeThreshold -> {
            offsetX.animateTo(screenOff, animationSpec = tween(250))
            onSwipeRight()
            // Reset only after the callback, so the next card starts centered.
            offsetX.snapTo(0f)
        }
        offsetX.value < -swipeThreshold -> {
            offsetX.animateTo(-screenOff, animationSpec = tween(250))
            onSwipeLeft()
            offsetX.snapTo(0f)
        }
        else -> {
            offsetX.animateTo(0f, animationSpec = tween(300))
        }
    }
}
