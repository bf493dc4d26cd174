/*
 * Supplies fixed composable lambdas for the search screen: the field's hint, search and clear
 * icons, an empty search-bar slot, shimmer placeholders for loading result cards, and two "NSFW"
 * badge labels. Each is a top-level val, so the same lambda instance is handed over on every
 * recomposition. They share no state and need no call order.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.selderix.android.R
import app.selderix.android.ui.components.ShimmerBox

/**
 * The string resource is read at composition, so a locale change shows the matching translation.
 */
internal val searchHintText: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.search_hint))
}

/**
 * A null contentDescription makes screen readers treat the icon as decorative.
 */
internal val searchLeadingIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Search, contentDescription = null)
}

/**
 * No content description, so any spoken label for clearing must come from the surrounding control.
 */
internal val clearSearchIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close, contentDescription = null)
}

/**
 * Gives callers a non-null ColumnScope slot that adds no children.
 */
internal val emptySearchBarContent: @Composable ColumnScope.() -> Unit = {
    // Intentionally empty.
}

// Loading placeholder for a result card; the item index is not used.
internal val shimmerPlaceholderItem: @Composable LazyItemScope.(Int) -> Unit = {
    ShimmerBox(
        modifier = Modifier.width(width = 120.dp).height(height = 160.dp),
        cornerRadius = 12.dp
    )
}

// Loading placeholder for a result card; the item index is not used.
internal val shimmerPlaceholderItemAlt: @Composable LazyItemScope.(Int) -> Unit = {
    ShimmerBox(
        modifier = Modifier.width(width = 120.dp).height(height = 160.dp),
        cornerRadius = 12.dp
    )
}

/**
 * Color.White overrides the theme's content colour, so the label stays white in light and dark
 * themes.
 */
internal val nsfwBadgeLabel: @Composable () -> Unit = {
    Text(
        text = "NSFW",
        modifier = Modifier.padding(horizontal = 3.dp, vertical = 1.dp),
        color = Color.White,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}

/**
 * Differs only in horizontal padding: 4 + 4 = 8 dp against 3 + 3 = 6 dp, so this badge is 2 dp
 * wider.
 */
internal val nsfwBadgeLabelWide: @Composable () -> Unit = {
    Text(
        text = "NSFW",
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
        color = Color.White,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}
