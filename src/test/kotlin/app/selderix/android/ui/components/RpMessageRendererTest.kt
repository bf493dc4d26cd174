/*
 * Pins how parseRpMessage splits roleplay text: single stars mark actions, double stars mark
 * thoughts, and an unpaired star stays in plain text.
 */
package app.selderix.android.ui.components

import org.junit.Assert.assertEquals
import org.junit.Test

class RpMessageRendererTest {

    @Test
    fun splitsThoughtsActionsAndPlainText() {
        // In "***sits*" the two stars closing the thought come before the single star opening the
        // next action.
        assertEquals(
            listOf(
                RpSegment.Normal("Hi. "),
                RpSegment.Action("waves"),
                RpSegment.Normal(" then "),
                RpSegment.Thought("she seems nice"),
                RpSegment.Action("sits"),
            ),
            parseRpMessage("Hi. *waves* then **she seems nice***sits*"),
        )
    }

    @Test
    fun unpairedStarStaysInPlainText() {
        assertEquals(listOf(RpSegment.Normal("5 * 3 = 15")), parseRpMessage("5 * 3 = 15"))
    }
}
