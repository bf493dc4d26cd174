package app.selderix.android.data.repository

import app.selderix.android.testing.SupabaseTestServer
import app.selderix.stubs.backend.BackendStandIn

/**
 * Points the app at the Supabase stand-in (one per JVM, see [SupabaseTestServer]) and starts the
 * backend stand-in once, before SupabaseClientProvider or Retrofit first read the System properties.
 */
object CloudStandIns {
    private val backend by lazy { BackendStandIn.start() }

    fun use() = synchronized(System.getProperties()) {
        SupabaseTestServer.standIn
        System.setProperty("selderix.backendUrl", backend.url)
        System.setProperty("selderix.modelBaseUrl", backend.modelBaseUrl)
    }
}
