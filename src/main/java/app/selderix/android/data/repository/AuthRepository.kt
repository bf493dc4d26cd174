package app.selderix.android.data.repository

private const val TAG = "AuthRepository"

/**
 * OAuth redirect target; it must match the scheme and path the app handles as a deep link.
 */
private const val REDIRECT_URI = "selderix://auth/callback"
