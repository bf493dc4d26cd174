package app.selderix.android.data.remote

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.storage.Storage

/**
 * The one Supabase client of the app. The project URL and anon key come from the System properties
 * selderix.supabaseUrl and selderix.supabaseKey; the client is built on first use.
 */
object SupabaseClientProvider {
    val supabaseUrl: String =
        System.getProperty("selderix.supabaseUrl", "https://storage-project.example").trimEnd('/')
    private val supabaseKey: String =
        System.getProperty("selderix.supabaseKey", "selderix-placeholder-anon-key")

    val client: SupabaseClient by lazy {
        createSupabaseClient(supabaseUrl, supabaseKey) {
            install(Postgrest)
            install(Auth) {
                // OAuth redirects come back as selderix://auth/..., the deep link MainActivity handles.
                scheme = "selderix"
                host = "auth"
            }
            install(Realtime)
            install(Storage)
        }
    }
}
