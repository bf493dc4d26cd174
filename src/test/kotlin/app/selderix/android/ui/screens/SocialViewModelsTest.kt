/*
 * Plays the social features as several users taking turns on one device. signIn switches the
 * session between accounts on the shared SupabaseTestServer, each view model is built after the
 * switch it needs, and idleUntil runs the main looper until its UI state loads. Other users' data
 * is set up either through g.social under their account or by inserting rows straight into the
 * server with insertRow. For direct messages, subscribed() checks the realtime client's channels,
 * so a test sends only once the conversation channel is joined. Every name and id carries tag, and
 * checks that could see other tests' rows filter on it.
 */
package app.selderix.android.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.data.repository.RemoteCharacterCache
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.NotificationType
import app.selderix.android.testing.SupabaseTestServer
import app.selderix.android.testing.ScreenDriver
import app.selderix.android.testing.TestGraph
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.realtime
import java.util.UUID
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
class SocialViewModelsTest {
    private val g = TestGraph()
    private val standIn = SupabaseTestServer.standIn
    /**
     * Makes addresses and inserted ids unique per test instance, so calling signIn("bob") twice
     * within one test reaches the same account.
     */
    private val tag = UUID.randomUUID().toString().take(8)

    @After fun tearDown() = g.close()

    /** Signs [name] up (first time) or in through AuthRepository; the profile takes [name] as username. */
    private fun signIn(name: String): String = runBlocking {
        val mail = "$name-$tag@example.com"
        g.prefs.setDisplayName(name)
        // userId is null until the first sign-up for this address, so later calls sign in to the
        // same account instead.
        if (standIn.userId(mail) == null) g.auth.signUpWithEmail(mail, "secret-pw").getOrThrow()
        else g.auth.signInWithEmail(mail, "secret-pw").getOrThrow()
        // Returns the server's id for the account, which tests compare with actorId, senderId and
        // userId.
        standIn.userId(mail)!!
    }

    /** Shows [screen] in an activity and returns the texts and content descriptions it draws. */
    private fun shown(screen: @Composable (NavHostController) -> Unit): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { screen(NavHostController(activity)) }
        return ScreenDriver(activity).run { idle(500); texts() }
    }

    /**
     * True only when a channel for the realtime:-prefixed topic exists and has reached SUBSCRIBED;
     * tests wait on this before a live message is expected.
     */
    private fun subscribed(topic: String) = SupabaseClientProvider.client.realtime.subscriptions.values
        .any { it.topic == "realtime:$topic" && it.status.value == RealtimeChannel.Status.SUBSCRIBED }

    /**
     * Each call builds a fresh view model that loads again, and returns only after loading has
     * finished.
     */
    private fun profile(userId: String) = PublicCreatorProfileViewModel(
        SavedStateHandle(mapOf("userId" to userId)), RemoteCharacterCache(), g.auth, g.prefs, g.social, g.characters
    ).also { vm -> idleUntil { !vm.uiState.value.isLoading } }

    /** ann opens bob's profile and starts a conversation there; gives bob's id and the conversation's. */
    private fun annStartsConversationWithBob(): Pair<String, String> {
        // Bob's account is created first; ann signs in last, so the profile is opened and the
        // conversation started as ann.
        val bob = signIn("bob")
        signIn("ann")
        var convId = ""
        profile(bob).getOrStartConversation { convId = it }
        idleUntil { convId.isNotEmpty() }
        return bob to convId
    }

    private fun conversation(convId: String) =
        DmConversationViewModel(SavedStateHandle(mapOf("conversationId" to convId)), g.social, g.prefs)

    @Test
    fun likeByAnotherUserShowsInFeedAndNotifications() {
        val star = signIn("star")
        // A character row owned by star, inserted directly so that fan has something to like.
        standIn.insertRow("characters", buildJsonObject { put("id", "char-$tag"); put("user_id", star) })
        val fan = signIn("fan")
        runBlocking { g.social.likeCharacter("char-$tag").getOrThrow() }

        // Back in the owner's session, whose feed and notifications hold fan's like.
        signIn("star")
        val feed = SocialViewModel(g.social)
        idleUntil { !feed.uiState.value.isLoading }
        val item = feed.uiState.value.feedItems.single()
        assertEquals(listOf("fan", "liked your character", NotificationType.CHARACTER_LIKED, false),
            listOf(item.actorName, item.action, item.type, item.isRead))
        assertTrue(shown { SocialScreen(it, feed) }.containsAll(listOf("fan liked your character", "Notifications", "1")))

        val notifications = NotificationsViewModel(g.social).apply { refresh() }
        idleUntil { !notifications.uiState.value.isLoading }
        val n = notifications.uiState.value.notifications.single()
        // Notifications keep the type as its enum name and resolve actorId to a username through
        // the usernames map.
        assertEquals(NotificationType.CHARACTER_LIKED.name to "fan", n.type to notifications.uiState.value.usernames[n.actorId])
        assertEquals(fan, n.actorId)
        assertTrue(shown { NotificationsScreen(it, notifications) }.containsAll(listOf("Someone liked your character.", "fan", "Just now")))
    }

    @Test
    fun markAllReadClearsTheUnreadCount() {
        val me = signIn("reader")
        // Two unread rows for this user, inserted directly so the count starts at exactly 2.
        repeat(2) { standIn.insertRow("notifications", buildJsonObject { put("user_id", me); put("type", "NEW_DM"); put("is_read", false) }) }
        val vm = NotificationsViewModel(g.social).apply { refresh() }
        idleUntil { !vm.uiState.value.isLoading }
        assertEquals(2, g.social.unreadNotificationCount.value)

        vm.markAllRead()
        idleUntil { vm.uiState.value.notifications.all { it.isRead } }
        assertEquals(0, g.social.unreadNotificationCount.value)
        // Both the cached count and a fresh query must read zero.
        assertEquals(0, runBlocking { g.social.getUnreadNotificationCount() })
    }

    @Test
    fun dmStartedFromAProfileIsSentAndReceivedLive() {
        val (bob, convId) = annStartsConversationWithBob()
        val vm = conversation(convId)
        // Waits for the other participant's name and for the conversation channel to be joined
        // before sending.
        idleUntil { vm.uiState.value.otherUserName == "bob" && subscribed("dm_messages_$convId") }

        // Shown at once; the realtime echo of the insert takes its place instead of adding a second.
        vm.sendMessage("Hi Bob")
        // A single message that no longer shows the Sending… placeholder means the realtime echo
        // replaced the shown entry instead of adding a second one.
        idleUntil { !vm.uiState.value.isSending && vm.uiState.value.messages.single().createdAt != "Sending…" }

        // Switching to bob leaves ann's conversation view model in place, so it later receives
        // bob's reply live.
        signIn("bob")
        val inbox = DirectMessagesViewModel(g.social, g.prefs)
        idleUntil { !inbox.uiState.value.isLoading }
        val conv = inbox.uiState.value.conversations.single()
        // For bob, the conversation is named after ann, shows her message and counts it as one
        // unread.
        assertEquals(listOf("ann", "Hi Bob", 1), listOf(conv.displayName, conv.lastMessage, conv.unreadCount))
        assertTrue(shown { DirectMessagesScreen(it, inbox) }.containsAll(listOf("ann", "Hi Bob", "1")))

        runBlocking { g.social.sendDm(convId, "Hi Ann").getOrThrow() }
        idleUntil { vm.uiState.value.messages.size == 2 }
        assertEquals(listOf("Hi Bob", "Hi Ann"), vm.uiState.value.messages.map { it.body })
        // The live message carries bob's account id as returned by signIn.
        assertEquals(bob, vm.uiState.value.messages.last().senderId)
        assertTrue(shown { DmConversationScreen(it, vm) }.containsAll(listOf("bob", "Hi Bob", "Hi Ann")))
    }

    @Test
    fun dmConversationOpenedAgainReceivesLiveMessages() {
        val (_, convId) = annStartsConversationWithBob()
        fun open() = conversation(convId).also { idleUntil { subscribed("dm_messages_$convId") } }
        // Going back clears the screen's view model, as its back stack entry's ViewModelStore does.
        ViewModelStore().apply { put("dm", open()) }.clear()
        idleUntil { !subscribed("dm_messages_$convId") }

        // A fresh view model for the same conversation must subscribe again and receive bob's
        // message live.
        val vm = open()
        signIn("bob")
        runBlocking { g.social.sendDm(convId, "Back again").getOrThrow() }
        idleUntil { vm.uiState.value.messages.any { it.body == "Back again" } }
    }

    @Test
    fun followThenUnfollowChangesTheCounts() {
        val star = signIn("idol")
        signIn("follower")
        val vm = profile(star)
        // A new follower starts at zero followers and not following.
        assertEquals(0 to false, vm.uiState.value.followersCount to vm.uiState.value.isFollowing)

        vm.toggleFollow()
        idleUntil { vm.uiState.value.isFollowing }
        assertEquals(1, vm.uiState.value.followersCount)
        assertTrue(shown { PublicCreatorProfileScreen(it, vm) }.containsAll(listOf("idol", "1", "Followers", "Unfollow", "Message")))
        // A freshly loaded profile sees the follow from the server, not only the first view
        // model's own state.
        assertEquals(1 to true, profile(star).uiState.value.let { it.followersCount to it.isFollowing })

        vm.toggleFollow()
        idleUntil { !vm.uiState.value.isFollowing }
        assertEquals(0, vm.uiState.value.followersCount)
        // Unfollowing brings both the open view model and a fresh load back to zero.
        assertEquals(0, profile(star).uiState.value.followersCount)
    }

    @Test
    fun leaderboardOrdersByScore() {
        // Two rows under the user id u-tag with scores 5 and 9, inserted lowest first, so the
        // order checked below comes from the scores and not from insertion.
        for ((name, score) in listOf("Lesser" to 5, "Greater" to 9)) standIn.insertRow("leaderboard_characters", buildJsonObject {
            put("user_id", "u-$tag"); put("character_id", "$name-$tag"); put("character_name", name); put("score", score)
        })
        val low = signIn("low")
        runBlocking { g.social.incrementChatScore() }
        val high = signIn("high")
        // low ends with a chat score of 1 and high with 2.
        runBlocking { repeat(2) { g.social.incrementChatScore() } }

        val vm = LeaderboardViewModel(g.social)
        idleUntil { !vm.uiState.value.isLoading }
        assertEquals(listOf("Greater", "Lesser"),
            vm.uiState.value.topCharacters.filter { it.userId == "u-$tag" }.map { it.characterName })

        vm.onTabSelected(LeaderboardTab.CHATTERS)
        idleUntil { !vm.uiState.value.isLoading && vm.uiState.value.topChatters.isNotEmpty() }
        val mine = vm.uiState.value.topChatters.filter { it.userId == low || it.userId == high }
        assertEquals(listOf("high" to 2L, "low" to 1L), mine.map { it.displayName to it.score })
        // A smaller rank number is a higher place: high, with 2, ranks ahead of low, with 1.
        assertTrue(mine[0].rank < mine[1].rank)
        assertTrue(shown { LeaderboardScreen(it, vm) }.containsAll(listOf("Chatters", "high", "2", "low")))
    }

    @Test
    fun ownProfileCountsPublishedAndDraftCharacters() {
        runBlocking {
            // One draft and two published characters, named Ctrue, Cfalse and Cfalse after their
            // flag.
            for (draft in listOf(true, false, false)) g.characters.insertCharacter(Character(
                name = "C$draft", longDescription = "", intro = "", prologue = "", greeting = "", isDraft = draft
            ))
            g.prefs.setDisplayName("Maker")
        }
        val vm = CreatorProfileViewModel(g.characters, g.prefs)
        idleUntil { !vm.uiState.value.isLoading }
        val texts = shown { CreatorProfileScreen(it, vm) }
        // From the display name on, the screen draws each count before its label: 3 in total, 2
        // published and 1 draft.
        assertEquals(listOf("Maker", "3", "Total", "2", "Published", "1", "Drafts"),
            texts.dropWhile { it != "Maker" }.take(7))
    }
}
