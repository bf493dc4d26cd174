/*
 * Retrofit call that POSTs a batch translation request to v1/translate.
 */
package app.selderix.android.data.remote

import retrofit2.http.Body
import retrofit2.http.POST

interface TranslateApiService {
    @POST("v1/translate")
    suspend fun translateBatch(@Body request: TranslateBatchRequest): TranslateBatchResponse
}
