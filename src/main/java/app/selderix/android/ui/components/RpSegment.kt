/*
 * Tagged segment types produced by parseRpMessage, each holding its unmarked text.
 */
package app.selderix.android.ui.components

sealed class RpSegment {
    data class Normal(val text: String) : RpSegment()
    data class Thought(val text: String) : RpSegment()
    data class Action(val text: String) : RpSegment()
}
