/*
 * Retrofit call that POSTs a SummarizeRequest to v1/summarize and suspends until the
 * SummarizeResponse is decoded.
 */
package app.selderix.android.data.remote

import app.selderix.android.data.remote.dto.SummarizeRequest
import app.selderix.android.data.remote.dto.SummarizeResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface SummarizeApiService {
    @POST("v1/summarize")
    suspend fun summarize(@Body request: SummarizeRequest): SummarizeResponse
}
