package app.selderix.android.ui.screens

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.testing.SupabaseTestServer
import app.selderix.android.testing.TestGraph
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.realtime
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SocialViewModelsTest {
    private val g = TestGraph()
    private val tag = UUID.randomUUID().toString().take(8)

    @After fun tearDown() = g.close()

    /** Signs [name] up (first time) or in through AuthRepository; the profile takes [name] as username. */
    private fun signIn(name: String): String = runBlocking {
        val mail = "$name-$tag@example.com"
        g.prefs.setDisplayName(name)
        if (SupabaseTestServer.standIn.userId(mail) == null) g.auth.signUpWithEmail(mail, "secret-pw").getOrThrow()
        else g.auth.signInWithEmail(mail, "secret-pw").getOrThrow()
        SupabaseTestServer.standIn.userId(mail)!!
    }

    /** Runs the main looper (viewModelScope) until [done] holds. */
    private fun waitUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun subscribed(topic: String) = SupabaseClientProvider.client.realtime.subscriptions.values
        .any { it.topic == "realtime:$topic" && it.status.value == RealtimeChannel.Status.SUBSCRIBED }

    @Test
    fun dmSentByOneUserIsReceivedByTheOtherThroughRealtime() {
        val bob = signIn("bob")
        signIn("ann")
        val convId = runBlocking { g.social.getOrCreateConversation(bob) }
        val vm = DmConversationViewModel(SavedStateHandle(mapOf("conversationId" to convId)), g.social, g.prefs)
        waitUntil { vm.uiState.value.otherUserName == "bob" && subscribed("dm_messages_$convId") }

        vm.sendMessage("Hi Bob")
        waitUntil { !vm.uiState.value.isSending && vm.uiState.value.messages.single().createdAt != "Sending…" }

        signIn("bob")
        runBlocking { g.social.sendDm(convId, "Hi Ann").getOrThrow() }
        waitUntil { vm.uiState.value.messages.size == 2 }
        assertEquals(listOf("Hi Bob", "Hi Ann"), vm.uiState.value.messages.map { it.body })
        assertEquals(bob, vm.uiState.value.messages.last().senderId)
    }
}
