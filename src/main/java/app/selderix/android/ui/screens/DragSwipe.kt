/*
 * Moves a card's horizontal offset by one drag delta, without animation.
 */
package app.selderix.android.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun applyDrag(
    offsetX: Animatable<Float, AnimationVector1D>,
    dragAmount: Float,
) {
    // snapTo cancels any running settle animation, so a new drag interrupts it.
    offsetX.snapTo(offsetX.value + dragAmount)
}
