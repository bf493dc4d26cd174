package app.selderix.android.data.remote

import app.selderix.android.data.remote.dto.GroqRequest
import app.selderix.android.data.remote.dto.GroqResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Chat completions through the backend's proxies. A non-2xx status throws retrofit2.HttpException,
 * whose code() LlmRepository uses for its 402/429/5xx fallbacks.
 */
interface GroqApiService {
    @POST("v1/chat/completions")
    suspend fun chatCompletions(@Body request: GroqRequest): GroqResponse

    @POST("v1/openrouter/chat/completions")
    suspend fun sendOpenRouterMessage(@Body request: GroqRequest): GroqResponse
}
