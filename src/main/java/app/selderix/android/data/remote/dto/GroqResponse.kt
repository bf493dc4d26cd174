/*
 * Holds a completion reply as the list of choices Gson reads.
 */
package app.selderix.android.data.remote.dto

data class GroqResponse(val choices: List<ChoiceDto>)
