/*
 * Exercises the Room DAOs of SelderixDatabase on a fresh in-memory database for each test. Whole
 * entities are compared after reading them back, checking ordering, per-character filtering, the
 * conversation summary query, and that updates store every column.
 */
package app.selderix.android.data.local

import androidx.room.Room
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomDaoTest {
    private lateinit var db: SelderixDatabase

    @Before
    fun open() {
        // In-memory, so each test starts empty and nothing survives close().
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SelderixDatabase::class.java).build()
    }

    @After
    fun close() = db.close()

    @Test
    fun chatMessagesComeBackInOrderAndSummarised() = runTest {
        val dao = db.chatMessageDao()
        val hi = ChatMessageEntity("m1", "akari", "user", "hi", 100)
        val reply = ChatMessageEntity("m2", "akari", "assistant", "hello", 200, isNarrator = true)
        val other = ChatMessageEntity("m3", "ren", "user", "yo", 150)
        // Messages are inserted out of time order, so the order read back must come from the query
        // rather than from insertion.
        dao.insertMessages(listOf(reply, other))
        dao.insertMessage(hi)

        // Only akari's two messages come back, in timestamp order: 100, then 200.
        assertEquals(listOf(hi, reply), dao.getMessagesForCharacterOnce("akari"))
        assertEquals(hi, dao.getLastUserMessage("akari"))
        // One summary per character, each carrying its latest text and timestamp and its message
        // count. akari (latest at 200) comes before ren (150), so the newest conversation is
        // listed first.
        assertEquals(
            listOf(ConversationSummary("akari", "hello", 200, 2), ConversationSummary("ren", "yo", 150, 1)),
            dao.getRecentConversations().first(),
        )
        // Cutting at 200 removes the reply stamped 200 as well, so the bound is inclusive; hi at
        // 100 stays.
        dao.deleteMessagesAfter("akari", 200)
        assertEquals(listOf(hi), dao.getMessagesForCharacter("akari").first())
    }

    @Test
    fun groupChatInsertUpdateDelete() = runTest {
        val dao = db.groupChatDao()
        val chat = GroupChatEntity("g1", "Party", "[\"a\",\"b\"]", createdAt = 10, lastModified = 20, isDraft = true)
        val older = GroupChatEntity("g2", "Old", "[]", createdAt = 1, lastModified = 5, isDraft = false)
        dao.insertGroupChat(chat)
        dao.insertGroupChat(older)

        val renamed = chat.copy(title = "Trip", lastModified = 40, isDraft = false)
        dao.updateGroupChat(renamed)
        assertEquals(renamed, dao.getGroupChatById("g1"))
        // renamed (created 10, modified 40) is listed before older (1, 5), so the newer chat comes
        // first.
        assertEquals(listOf(renamed, older), dao.getAllGroupChats().first())

        dao.deleteGroupChat(renamed)
        assertNull(dao.getGroupChatById("g1"))
        assertEquals(listOf(older), dao.getAllGroupChats().first())
    }

    @Test
    fun scenarioAndCharacterUpdatesWriteEveryColumn() = runTest {
        val scenarios = db.scenarioDao()
        val draft = ScenarioEntity("s1", "Heist", "A city", "Night falls", "[\"c1\"]", "crime", createdAt = 5, lastModified = 6)
        scenarios.insertScenario(draft)
        // A draft is not published, so the list stays empty until the update clears isDraft.
        assertEquals(emptyList<ScenarioEntity>(), scenarios.getPublishedScenarios().first())
        val published = draft.copy(worldDescription = "A port", isDraft = false, isNsfw = true, lastModified = 9)
        scenarios.updateScenario(published)
        assertEquals(listOf(published), scenarios.getPublishedScenarios().first())
        scenarios.deleteScenario(published)
        assertNull(scenarios.getScenarioById("s1"))

        val characters = db.characterDao()
        val character = getSeedCharacters("en").first()
        // avatarUri is nulled on insert and restored through edited, so the update must write that
        // column too.
        characters.insert(character.copy(avatarUri = null))
        val edited = character.copy(
            name = "N", longDescription = "L", intro = "I", prologue = "P", greeting = "G", createdAt = 1,
            lastModified = 2, inferenceMode = "LOCAL", modelId = "m", isDraft = true, tags = "t", isNsfw = true,
            imageGallery = "[\"x\"]", isSeed = false, gender = "g", publicBio = "b", translations = "{\"de\":{}}",
            shareFullDefinition = false, isBookmarked = true,
        )
        // Every other field is changed as well, so an update that skipped any column would fail
        // the equality check below.
        characters.update(edited)
        assertEquals(edited, characters.getById(character.id))
    }
}
