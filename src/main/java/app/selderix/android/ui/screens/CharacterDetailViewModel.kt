package app.selderix.android.ui.screens

/**
 * Log tag; 17 characters, within the 23-character limit older Android versions enforce.
 */
private const val TAG = "CharacterDetailVM"
