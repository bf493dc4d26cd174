/*
 * Runs SocialRepository against the Supabase server from SupabaseTestServer, switching between
 * users to check likes, comments, notifications, follows, direct messages and the chat-score
 * leaderboard. SocialRepository reads the signed-in user from prefs, so signIn both opens a
 * Supabase session and stores the id there. The user who signed in last is the one acting. A
 * random 8-character tag is added to every email and id, so rows that other tests leave on the
 * same server do not mix with these.
 */
package app.selderix.android.data.repository

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.domain.model.NotificationType
import app.selderix.android.testing.SupabaseTestServer
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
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

@RunWith(RobolectricTestRunner::class)
class SocialRepositoryTest {
    @get:Rule val tmp = TemporaryFolder()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val standIn = SupabaseTestServer.standIn
    private val prefs by lazy {
        UserPreferencesRepository(PreferenceDataStoreFactory.create(scope = scope) { File(tmp.root, "p.preferences_pb") })
    }
    private val repo by lazy { SocialRepository(prefs) }
    private val tag = UUID.randomUUID().toString().take(8)

    @After fun tearDown() = scope.cancel()

    /** Signs [name] up (first time) or in, and stores the user id as the app's sign-in does. */
    private suspend fun signIn(name: String): String {
        val auth = SupabaseClientProvider.client.auth
        val mail = "$name-$tag@example.com"
        // The first call for a name signs up, and later calls sign in with the same password, so
        // each name keeps one user id throughout a test.
        if (standIn.userId(mail) == null) auth.signUpWith(Email) { email = mail; password = "secret-pw" }
        else auth.signInWith(Email) { email = mail; password = "secret-pw" }
        val id = auth.currentUserOrNull()!!.id
        prefs.setLoggedIn(id, mail)
        return id
    }

    @Test
    fun likeAndCommentAreCountedAndNotifyTheCreator() = runBlocking {
        val creator = signIn("creator")
        val charId = "char-$tag"
        // The character row is written straight into the table with the creator as owner, so likes
        // and comments have a creator to notify.
        standIn.insertRow("characters", buildJsonObject { put("id", charId); put("user_id", creator) })
        val fan = signIn("fan")
        assertTrue(repo.likeCharacter(charId).isSuccess)
        assertTrue(repo.postComment(charId, "Lovely").isSuccess)
        assertEquals(1, repo.getLikeCount(charId))
        assertTrue(repo.isLiked(charId))
        // Only characters that have likes appear in the map; "other-$tag" has none and is left
        // out.
        assertEquals(mapOf(charId to 1), repo.getLikeCountsForCharacters(listOf(charId, "other-$tag")))
        val comment = repo.getComments(charId).single()
        assertEquals("Lovely" to fan, comment.body to comment.userId)
        repo.likeComment(comment.id)
        assertEquals(1, repo.getComments(charId).single().likeCount)

        // Switches back to the creator, who receives the notifications.
        signIn("creator")
        val notes = repo.getNotifications()
        assertEquals(setOf(NotificationType.CHARACTER_LIKED.name, NotificationType.CHARACTER_COMMENTED.name),
            notes.map { it.type }.toSet())
        // Each notification names the fan as actor and the character as resource, and each starts
        // unread.
        assertTrue(notes.all { it.actorId == fan && it.resourceId == charId && !it.isRead })
        assertEquals(2, repo.getUnreadNotificationCount())
        repo.markAllNotificationsRead()
        assertEquals(0, repo.getUnreadNotificationCount())

        signIn("fan")
        assertTrue(repo.unlikeCharacter(charId).isSuccess)
        assertEquals(0, repo.getLikeCount(charId))
    }

    @Test
    fun followIsCountedUntilUnfollowed() = runBlocking {
        val star = signIn("star")
        val fan = signIn("fan")
        repo.followUser(star)
        assertEquals(1, repo.getFollowerCount(star))
        assertEquals(1, repo.getFollowingCount(fan))
        assertTrue(repo.isFollowing(star))
        repo.unfollowUser(star)
        assertEquals(0, repo.getFollowerCount(star))
        assertFalse(repo.isFollowing(star))
    }

    @Test
    fun directMessageSentByOneIsReceivedByTheOther() = runBlocking {
        val bob = signIn("bob")
        prefs.setGuest()
        // As a guest no conversation is created, and the returned id is empty.
        assertEquals("", repo.getOrCreateConversation(bob))
        val ann = signIn("ann")
        val convId = repo.getOrCreateConversation(bob)
        // A second call returns the same conversation instead of creating another.
        assertEquals(convId, repo.getOrCreateConversation(bob))
        assertTrue(repo.sendDm(convId, "Hi Bob").isSuccess)

        signIn("bob")
        val conv = repo.getConversations().single()
        // For bob, the conversation shows ann's message as the last one, with one unread.
        assertEquals(Triple(convId, "Hi Bob", 1), Triple(conv.id, conv.lastMessage, conv.unreadCount))
        assertEquals(setOf(ann, bob), setOf(conv.participantA, conv.participantB))
        val msg = repo.getMessages(convId).single()
        assertEquals(ann to "Hi Bob", msg.senderId to msg.body)
        // Sending a DM also gives the recipient a NEW_DM notification.
        assertEquals(NotificationType.NEW_DM.name, repo.getNotifications().single().type)
        repo.markConversationRead(convId)
        assertEquals(0, repo.getConversations().single().unreadCount)
    }

    @Test
    fun chattersLeaderboardIsOrderedByScore() = runBlocking {
        val low = signIn("low")
        repo.incrementChatScore()
        val high = signIn("high")
        // high scores 2 and low scores 1; the filter keeps only this test's users, and the lower
        // rank number belongs to the higher score.
        repeat(2) { repo.incrementChatScore() }
        val mine = repo.getTopChatters().filter { it.userId == low || it.userId == high }
        assertEquals(listOf(high to 2L, low to 1L), mine.map { it.userId to it.score })
        assertTrue(mine[0].rank < mine[1].rank)
    }
}
