package app.selderix.android.data.repository

import app.selderix.stubs.backend.BackendStandIn
import app.selderix.stubs.supabase.SupabaseStandIn

/**
 * Starts the Supabase and backend stand-ins once per JVM and points the app at them through the
 * System properties, before SupabaseClientProvider or Retrofit first read them. The servers stay up
 * for the whole run, so test classes in other Robolectric sandboxes reuse them.
 */
object CloudStandIns {
    fun use() = synchronized(System.getProperties()) {
        if (System.getProperty("selderix.supabaseUrl") == null) {
            val s = SupabaseStandIn.start(primaryKeys = mapOf("likes" to listOf("user_id", "character_id")))
            System.setProperty("selderix.supabaseUrl", s.url)
            System.setProperty("selderix.supabaseKey", s.anonKey)
        }
        if (System.getProperty("selderix.backendUrl") == null) {
            val b = BackendStandIn.start()
            System.setProperty("selderix.backendUrl", b.url)
            System.setProperty("selderix.modelBaseUrl", b.modelBaseUrl)
        }
    }
}
