/*
 * Splits role-play chat text into plain, thought and action segments and shows them as one styled
 * Compose Text. parseRpMessage scans for asterisk markers and returns RpSegment values in text
 * order. RpMessageText keeps that list for each text and gives every segment type its own color
 * and italic style.
 */
package app.selderix.android.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.withStyle

fun parseRpMessage(text: String): List<RpSegment> {
    val segments = mutableListOf<RpSegment>()
    // **text** marks a thought, *text* marks an action
    val pattern = Regex("""\*\*(.+?)\*\*|\*(.+?)\*""", RegexOption.DOT_MATCHES_ALL)
    var lastEnd = 0

    // Example: "Hi *waves* **hmm**" yields Normal("Hi "), Action("waves"), Normal(" "),
    // Thought("hmm").
    pattern.findAll(text).forEach { match ->
        if (match.range.first > lastEnd) {
            segments.add(RpSegment.Normal(text.substring(lastEnd, match.range.first)))
        }
        // Group 1 is empty exactly when the single-asterisk alternative matched, because .+? needs
        // at least one character.
        if (match.groupValues[1].isNotEmpty()) {
            segments.add(RpSegment.Thought(match.groupValues[1]))
        } else {
            segments.add(RpSegment.Action(match.groupValues[2]))
        }
        // range.last is inclusive, so adding 1 gives the exclusive end where the next plain text
        // starts.
        lastEnd = match.range.last + 1
    }

    if (lastEnd < text.length) {
        segments.add(RpSegment.Normal(text.substring(lastEnd)))
    }

    return segments.filter {
        when (it) {
            is RpSegment.Normal -> it.text.isNotEmpty()
            is RpSegment.Thought -> it.text.isNotEmpty()
            is RpSegment.Action -> it.text.isNotEmpty()
        }
    }
}

@Composable
fun RpMessageText(
    text: String,
    baseColor: Color,
    modifier: Modifier = Modifier,
) {
    // Parsing reruns only when text changes.
    val segments = remember(text) { parseRpMessage(text) }
    val actionColor = MaterialTheme.colorScheme.tertiary
    val thoughtColor = baseColor.copy(alpha = 0.7f)

    val annotated = buildAnnotatedString {
        for (segment in segments) {
            when (segment) {
                is RpSegment.Normal -> {
                    withStyle(SpanStyle(color = baseColor)) {
                        append(segment.text)
                    }
                }
                is RpSegment.Thought -> {
                    withStyle(SpanStyle(color = thoughtColor, fontStyle = FontStyle.Italic)) {
                        append(segment.text)
                    }
                }
                is RpSegment.Action -> {
                    withStyle(SpanStyle(color = actionColor, fontStyle = FontStyle.Italic)) {
                        // Actions keep visible asterisks, while thoughts are shown without their
                        // markers.
                        append("*${segment.text}*")
                    }
                }
            }
        }
    }

    Text(
        text = annotated,
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium,
    )
}
