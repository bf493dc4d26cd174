package app.selderix.android.ui.screens.onboarding

/**
 * As a data class, equality compares value, emoji and labelRes together.
 */
data class GenderOption(val value: String, val emoji: String, val labelRes: Int)
