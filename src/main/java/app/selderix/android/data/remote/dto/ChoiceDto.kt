/*
 * Wraps exactly one message, so each choice entry carries a single MessageDto.
 */
package app.selderix.android.data.remote.dto

data class ChoiceDto(val message: MessageDto)
