/*
 * Hilt module, installed in the singleton component, that builds the HTTP stack as a chain: an
 * OkHttpClient with longer timeouts, then a Retrofit with a Gson converter over that client, then
 * each API interface from that Retrofit. It also provides the system ConnectivityManager. Every
 * binding is @Singleton, so each injection point gets the same instances.
 */
package app.selderix.android.data.remote

import android.content.Context
import android.net.ConnectivityManager
import app.selderix.android.BuildConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One OkHttpClient and one Retrofit serve all four backend services.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** Model replies of up to 3000 tokens can take longer than OkHttp's 10 s default. */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .build()

    /**
     * The System property selderix.backendUrl overrides BuildConfig.BACKEND_URL. Retrofit needs the
     * base to end in "/" for the relative service paths.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("selderix.backendUrl", BuildConfig.BACKEND_URL).trimEnd('/') + "/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * retrofit.create returns a proxy whose methods follow the interface's HTTP annotations, and
     * each relative path resolves against the normalized base URL.
     */
    @Provides
    @Singleton
    fun provideGroqApiService(retrofit: Retrofit): GroqApiService = retrofit.create(GroqApiService::class.java)

    @Provides
    @Singleton
    fun provideTranslateApiService(retrofit: Retrofit): TranslateApiService = retrofit.create(TranslateApiService::class.java)

    @Provides
    @Singleton
    fun provideModerationApiService(retrofit: Retrofit): ModerationApiService = retrofit.create(ModerationApiService::class.java)

    @Provides
    @Singleton
    fun provideSummarizeApiService(retrofit: Retrofit): SummarizeApiService = retrofit.create(SummarizeApiService::class.java)

    /**
     * Takes the application context rather than an Activity, so the singleton outlives no screen,
     * and casts the CONNECTIVITY_SERVICE system service to its type.
     */
    @Provides
    @Singleton
    fun provideConnectivityManager(@ApplicationContext context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
