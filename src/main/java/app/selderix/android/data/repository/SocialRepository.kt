package app.selderix.android.data.repository

/**
 * File-private, so this TAG does not clash with others.
 */
private const val TAG = "SocialRepository"
