package app.selderix.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.selderix.android.navigation.BottomNavItem

/**
 * The tab bar of compact screens: every [BottomNavItem] in enum order, the one whose route equals
 * [currentRoute] selected. Create stands out as a filled circle; Social carries the unread
 * notification count as a badge.
 */
@Composable
fun BottomNavigationBar(
    currentRoute: String?,
    onNavigate: (String) -> Unit,
    unreadNotificationCount: Int,
) {
    NavigationBar {
        BottomNavItem.entries.forEach { item ->
            val label = stringResource(item.labelRes)
            val badgeCount = if (item == BottomNavItem.SOCIAL) unreadNotificationCount else item.badgeCount
            NavigationBarItem(
                selected = currentRoute == item.route,
                onClick = { onNavigate(item.route) },
                icon = {
                    BadgedBox(badge = { if (badgeCount > 0) Badge { Text(if (badgeCount > 99) "99+" else badgeCount.toString()) } }) {
                        if (item.isCreate) {
                            Icon(
                                item.icon,
                                contentDescription = label,
                                tint = MaterialTheme.colorScheme.onPrimary,
                                modifier = Modifier.clip(CircleShape).background(MaterialTheme.colorScheme.primary).padding(4.dp),
                            )
                        } else {
                            Icon(item.icon, contentDescription = label)
                        }
                    }
                },
                label = { Text(label, maxLines = 1) },
            )
        }
    }
}
