package app.selderix.android

import androidx.activity.ComponentActivity
import app.selderix.android.data.repository.BillingRepository
import app.selderix.android.testing.ScreenDriver
import app.selderix.android.testing.SupabaseTestServer
import app.selderix.android.testing.TestGraph
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val g = TestGraph()
    private val standIn = SupabaseTestServer.standIn
    /**
     * Nothing is drawn for this activity; waitUntil just lets the main looper run work that the
     * view model posts.
     */
    private val looper = ScreenDriver(Robolectric.buildActivity(ComponentActivity::class.java).get())

    @After fun tearDown() {
        // Signs out so the next test does not inherit this user's session in the shared client.
        runBlocking { g.auth.signOut() }
        g.close()
    }

    @Test
    fun startSeedsRestoresTheSessionAndNameThenIsReady() {
        val email = "back-${UUID.randomUUID()}@example.com"
        val uid = runBlocking {
            g.prefs.setDisplayName("Mia")
            g.auth.signUpWithEmail(email, "secret-pw").getOrThrow()
            // A fresh install: the client still holds its session, the local state is empty.
            g.prefs.setLoggedOut()
            // With the login cleared and the name blanked, any user id or name seen later must
            // come from restoring the client's session.
            g.prefs.setDisplayName("")
            g.prefs.userId.first()
        }
        // One unread row for this user, so the view model's unread count should settle at exactly
        // 1.
        standIn.insertRow("notifications", buildJsonObject { put("user_id", standIn.userId(email)); put("type", "NEW_DM"); put("is_read", false) })

        val vm = MainViewModel(g.seedData, g.prefs, g.characters, g.auth, BillingRepository(g.context, g.prefs), g.social)
        looper.waitUntil("ready") { vm.isReady.value }

        // An empty uid confirms the local state really read as logged out before the view model
        // ran.
        assertTrue(uid.isEmpty())
        assertTrue(runBlocking { g.characters.getAllCharacters().first() }.count { it.isSeed } > 0)
        assertEquals(standIn.userId(email), runBlocking { g.prefs.userId.first() })
        assertEquals("Mia", runBlocking { g.prefs.userDisplayName.first() })
        looper.waitUntil("unread count") { vm.unreadNotificationCount.value == 1 }
    }
}
