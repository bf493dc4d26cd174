package app.selderix.android.data.repository

import app.selderix.android.testing.SupabaseTestServer
import android.content.Intent
import android.net.Uri
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    @get:Rule val tmp = TemporaryFolder()
    private val stand = SupabaseTestServer.standIn
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val prefs by lazy {
        UserPreferencesRepository(PreferenceDataStoreFactory.create(scope = scope) { File(tmp.root, "p.preferences_pb") })
    }
    /**
     * Lazy like prefs, since both depend on the temporary folder that exists only inside a test.
     */
    private val repo by lazy { AuthRepository(prefs) }

    @After fun tearDown() {
        // Signing out writes to the preferences, so it runs before the DataStore's scope is
        // cancelled.
        runBlocking { repo.signOut() }
        scope.cancel()
    }

    private fun username(uid: String) =
        stand.rows("profiles").firstOrNull { it["id"]?.jsonPrimitive?.content == uid }?.get("username")?.jsonPrimitive?.content

    @Test
    fun signUpThenSignInWithFounderRowAndWrongPasswordRefused() = runBlocking {
        val email = "ann-${UUID.randomUUID()}@example.com"
        // The display name stored before sign-up becomes the profile username, which is checked
        // below.
        prefs.setDisplayName("Ann")
        // getOrThrow fails the test on any error, and the returned Boolean must be false for this
        // sign-up.
        assertFalse(repo.signUpWithEmail(email, "secret-1").getOrThrow())
        val uid = stand.userId(email)!!
        assertEquals(uid, prefs.userId.first())
        assertEquals("Ann", username(uid))

        repo.signOut().getOrThrow()
        assertFalse(prefs.isLoggedIn.first())
        // A wrong password yields a failed Result rather than a thrown exception, and the user
        // stays logged out.
        assertTrue(repo.signInWithEmail(email, "wrong-password").isFailure)
        assertFalse(prefs.isLoggedIn.first())

        // The founder row exists only from this point. After the next sign-in, both the preference
        // and the profile's is_founder column must be true.
        stand.insertRow("founders", buildJsonObject { put("user_id", uid) })
        repo.signInWithEmail(email, "secret-1").getOrThrow()
        assertEquals(uid, prefs.userId.first())
        assertTrue(prefs.isFounder.first())
        assertEquals("true", stand.rows("profiles").first { it["id"]?.jsonPrimitive?.content == uid }["is_founder"].toString())
    }

    @Test
    fun googleSignInCompletesThroughTheCallbackDeepLink() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        prefs.setDisplayName("Gina")
        repo.signInWithGoogle(app).getOrThrow()
        // signInWithGoogle starts a VIEW activity for the authorize page, which Robolectric
        // records instead of opening.
        val page = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        val conn = URL(page.data.toString()).openConnection() as HttpURLConnection
        conn.instanceFollowRedirects = false
        val location = conn.getHeaderField("Location")
        assertTrue(location, location.startsWith("selderix://auth/callback#access_token="))

        repo.processDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse(location)))
        val uid = stand.userId(stand.googleEmail)!!
        // The username is written after processDeepLink returns, so the test polls for it every 50
        // ms for up to 10 seconds.
        withTimeout(10_000) { while (username(uid) != "Gina") delay(50) }
        assertEquals(uid, prefs.userId.first())
        assertEquals(uid, repo.getCurrentUser()?.id)
    }
}
