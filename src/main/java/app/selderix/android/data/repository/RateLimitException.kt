/*
 * Exception with a default user-facing message for when the server is busy.
 */
package app.selderix.android.data.repository

class RateLimitException(message: String = "Server busy — please try again in a moment") :
    Exception(message)
