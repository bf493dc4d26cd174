package app.selderix.android.ui.screens.onboarding

/**
 * Private to this file; equality compares tag and displayName, so equal tags with different names
 * are not equal.
 */
private data class LocaleOption(val tag: String, val displayName: String)
