package app.selderix.android.testing

import app.selderix.stubs.supabase.SupabaseStandIn
import java.nio.file.Files

/**
 * One Supabase stand-in per test JVM: SupabaseClientProvider.client is built once, from the System
 * properties set here, so every test class touches [standIn] before the client. The JVM auth keeps
 * its session in java.util.prefs, pointed at a temporary directory so runs leave nothing behind.
 */
object SupabaseTestServer {
    val standIn: SupabaseStandIn by lazy {
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("selderix-prefs").toString())
        SupabaseStandIn.start().also {
            System.setProperty("selderix.supabaseUrl", it.url)
            System.setProperty("selderix.supabaseKey", it.anonKey)
        }
    }
}
