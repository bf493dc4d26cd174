package app.selderix.android.ui.screens.onboarding

/**
 * Private to this file; as a data class, equality compares value, emoji and labelRes together.
 */
private data class GenderOption(val value: String, val emoji: String, val labelRes: Int)
