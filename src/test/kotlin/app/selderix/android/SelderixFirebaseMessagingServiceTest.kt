package app.selderix.android

import android.app.NotificationManager
import android.content.Context
import app.selderix.android.testing.SupabaseTestServer
import app.selderix.android.testing.TestGraph
import com.google.firebase.messaging.RemoteMessage
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelderixFirebaseMessagingServiceTest {
    private val g = TestGraph()

    /** Without the Hilt application the component can't inject: the field is set as the injector would. */
    private val service = Robolectric.buildService(SelderixFirebaseMessagingService::class.java).get()
        .apply { authRepository = g.auth }

    /**
     * Signs out so the next test starts without this user's session.
     */
    @After fun tearDown() {
        runBlocking { g.auth.signOut() }
        g.close()
    }

    @Test
    fun newTokenIsSavedToTheProfileAndASocialPushPostsANotificationOpeningMainActivity() = runBlocking {
        val email = "fcm-${UUID.randomUUID()}@example.com"
        g.auth.signUpWithEmail(email, "secret-1").getOrThrow()
        val uid = SupabaseTestServer.standIn.userId(email)!!
        service.onNewToken("fcm-token-1")
        // The token is written in the background, so the profiles table is polled every 20 ms
        // until this uid's row holds it. withTimeout fails the test after 5 seconds.
        withTimeout(5_000) {
            while (SupabaseTestServer.standIn.rows("profiles")
                    .firstOrNull { it["id"]?.jsonPrimitive?.content == uid }?.get("fcm_token")?.jsonPrimitive?.content != "fcm-token-1"
            ) delay(20)
        }

        // Only a data payload is sent; the title and body come from its entries, and NEW_FOLLOWER
        // is expected to land on the social channel.
        service.onMessageReceived(
            RemoteMessage.Builder("selderix@fcm.googleapis.com").setMessageId("m1")
                .addData("type", "NEW_FOLLOWER").addData("title", "Ann").addData("body", "started following you").build()
        )
        val manager = g.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted in the whole test.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals(SelderixFirebaseMessagingService.CHANNEL_SOCIAL, posted.channelId)
        assertEquals("Ann", shadowOf(posted).contentTitle)
        assertEquals(
            "app.selderix.android.MainActivity",
            shadowOf(posted.contentIntent).savedIntent.component?.className
        )
    }
}
