/*
 * Wraps a single summary string read from a response body.
 */
package app.selderix.android.data.remote.dto

data class SummarizeResponse(
    val summary: String
)
