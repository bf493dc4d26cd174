package app.selderix.android.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.selderix.android.domain.model.Character

/**
 * Small composable that renders a character's tier as star icons.
 *
 * Shows a row of stars in the theme's tertiary color,
 * one for each of [character.tier.stars].
 *
 * Usage:
 * ```
 * TierBadge(character = myCharacter)
 * ```
 *
 * @param character The character whose tier badge to display.
 * @param modifier  Optional modifier applied to the badge row.
 */
@Composable
fun TierBadge(
    character: Character,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // repeat runs zero times when tier.stars is zero or negative, so no stars are drawn and
        // the row stays empty.
        repeat(character.tier.stars) {
            // Each star is its own Text, so a three-star tier gives three Text nodes placed left
            // to right with no spacing between them.
            Text(
                text = "\u2605", // star character
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
