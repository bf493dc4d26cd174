/*
 * Holds one chat message, a role string with its text content.
 */
package app.selderix.android.data.remote.dto

data class MessageDto(val role: String, val content: String)
