/*
 * Checks ChatMessageRepository against an in-memory Room database. It stores a four-message chat,
 * branches it into a new character and deletes messages after a point in time. The character row
 * is inserted first because the branch takes its name from it.
 */
package app.selderix.android.data.repository

import androidx.room.Room
import app.selderix.android.data.local.SelderixDatabase
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.ChatMessage
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatMessageRepositoryTest {

    @Test
    fun messagesAreStoredBranchedAndBacktracked() = runTest {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SelderixDatabase::class.java).build()
        val repo = ChatMessageRepository(db.chatMessageDao(), db.characterDao())
        db.characterDao().insert(Character(id = "akari", name = "Akari", longDescription = "d", intro = "i", prologue = "p", greeting = "g").toEntity())
        // The timestamps are 1000, 2000, 3000 and 4000 ms, which gives a fixed order and distinct
        // times to cut at.
        val chat = listOf("hi" to "user", "hello" to "assistant", "how are you" to "user", "fine" to "assistant")
            .mapIndexed { i, (text, role) -> ChatMessage(characterId = "akari", role = role, content = text, timestamp = 1_000L * (i + 1)) }
        repo.insertMessages(chat)

        // Branch from the second message: a copy of the character holding the first two messages.
        val branchId = repo.createBranch("akari", "Akari", chat[1])
        assertEquals("Akari", db.characterDao().getById(branchId)!!.name)
        assertEquals(listOf("hi", "hello"), repo.getMessagesForCharacterOnce(branchId).map { it.content })
        // The source chat keeps all four messages, so branching copies messages rather than moving
        // them.
        assertEquals(4, repo.getMessagesForCharacterOnce("akari").size)

        // Backtrack as ChatViewModel does: the chosen message and everything after it go.
        repo.deleteMessagesAfter("akari", chat[2].timestamp - 1)
        // The cutoff was 2999, one below the third message's time, so the messages at 3000 and
        // 4000 are gone, the first two remain, and hello is now the last message.
        assertEquals(listOf("hi", "hello"), repo.getMessagesForCharacterOnce("akari").map { it.content })
        assertEquals("hello", repo.getLastMessage("akari")!!.content)
        db.close()
    }
}
