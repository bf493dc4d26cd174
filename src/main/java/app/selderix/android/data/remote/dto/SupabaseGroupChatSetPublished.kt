/*
 * Serializes to a JSON object holding only the is_published flag.
 */
package app.selderix.android.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupabaseGroupChatSetPublished(@SerialName("is_published") val isPublished: Boolean)
