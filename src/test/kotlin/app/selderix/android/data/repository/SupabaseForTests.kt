package app.selderix.android.data.repository

import app.selderix.stubs.supabase.SupabaseStandIn
import java.nio.file.Files

/**
 * One Supabase stand-in per test JVM: SupabaseClientProvider builds its one client from the properties set here,
 * so touch [standIn] before anything reads SupabaseClientProvider.client. The JVM client keeps its session in
 * java.util.prefs; a fresh prefs root keeps sessions of earlier runs out.
 */
object SupabaseForTests {
    val standIn: SupabaseStandIn by lazy {
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("selderix-prefs").toString())
        SupabaseStandIn.start(primaryKeys = mapOf("likes" to listOf("user_id", "character_id"))).also {
            System.setProperty("selderix.supabaseUrl", it.url)
            System.setProperty("selderix.supabaseKey", it.anonKey)
        }
    }
}
