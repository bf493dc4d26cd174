// Stands in for handleDeeplinks from supabase-kt's Android artifact (auth-kt-android 3.x), which the registry
// refuses: the same call, done with the JVM client's Auth API. Only what the app calls is here.
package io.github.jan.supabase.auth

import android.content.Intent
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.status.SessionSource
import io.github.jan.supabase.auth.user.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Finishes an OAuth sign-in from the redirect deep link `<scheme>://<host>...` set in the Auth config:
 * the implicit flow's `#access_token=..&refresh_token=..&expires_in=..` fragment is imported as the
 * session (with its user fetched), a PKCE `?code=` is exchanged for one. Other intents are ignored.
 */
fun SupabaseClient.handleDeeplinks(
    intent: Intent,
    onSessionSuccess: (UserSession) -> Unit = {},
    onError: (Throwable) -> Unit = {},
) {
    val data = intent.data ?: return
    if (data.scheme != auth.config.scheme || data.host != auth.config.host) return
    val code = data.getQueryParameter("code")
    val fragment = data.fragment
    if (code == null && fragment == null) return
    CoroutineScope(auth.config.coroutineDispatcher).launch {
        runCatching {
            if (code != null) {
                auth.exchangeCodeForSession(code)
            } else {
                val parsed = auth.parseSessionFromFragment(fragment!!)
                parsed.copy(user = auth.retrieveUser(parsed.accessToken))
                    .also { auth.importSession(it, source = SessionSource.External) }
            }
        }.onSuccess(onSessionSuccess).onFailure(onError)
    }
}
