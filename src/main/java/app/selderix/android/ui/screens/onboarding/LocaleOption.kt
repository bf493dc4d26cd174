package app.selderix.android.ui.screens.onboarding

/**
 * Equality compares tag and displayName, so equal tags with different names
 * are not equal.
 */
data class LocaleOption(val tag: String, val displayName: String)
