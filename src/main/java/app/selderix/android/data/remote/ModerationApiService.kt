/*
 * Declares the Retrofit call that POSTs a ModerationCheckRequest to v1/moderation and suspends
 * until the ModerationCheckResponse body is decoded.
 */
package app.selderix.android.data.remote

import app.selderix.android.data.remote.dto.ModerationCheckRequest
import app.selderix.android.data.remote.dto.ModerationCheckResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ModerationApiService {
    @POST("v1/moderation")
    suspend fun checkSfw(@Body request: ModerationCheckRequest): ModerationCheckResponse
}
