/*
 * Drives the group chat and scenario view models end to end under Robolectric. Each test stores
 * two characters, builds a chat from their ids, sends messages, and uses idleUntil to wait until
 * the stored messages and the typing indicator settle. Messages are read back through
 * g.chatMessages under the chat's own id, and then the composable screen is rendered with shown()
 * to check what it draws. Every id carries the random tag, so rows on the shared
 * SupabaseTestServer from other tests are filtered out by suffix. setUp goes online, sets the
 * display name that fills {user} in greetings, and stores both characters.
 */
package app.selderix.android.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.lifecycle.SavedStateHandle
import app.selderix.android.data.repository.RemoteCharacterCache
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.GroupChat
import app.selderix.android.domain.model.Scenario
import app.selderix.android.testing.ScreenDriver
import app.selderix.android.testing.TestGraph
import app.selderix.android.testing.setOffline
import app.selderix.android.testing.setOnline
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupChatScenarioTest {
    private val g = TestGraph()
    /**
     * Unconfined makes each collector launched by collected() start at once on the caller's
     * thread, so a flow's current value is already in the list when collected() returns; tearDown
     * cancels this scope to end them all.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Eight characters of a random UUID are appended to every id and email, so this instance's
     * rows can be told apart; the publish test filters the Discover deck by this suffix.
     */
    private val tag = UUID.randomUUID().toString().take(8)
    private val akari = Character(id = "akari-$tag", name = "Akari", longDescription = "Keeps a lantern shop.", intro = "", prologue = "", greeting = "Welcome, {user}!")
    /**
     * An empty greeting adds no opening message, which is why the group chat starts with one
     * stored message, not two.
     */
    private val bram = Character(id = "bram-$tag", name = "Bram", longDescription = "A ferryman.", intro = "", prologue = "", greeting = "")
    /**
     * This JSON array of the two ids serves as both the group's characterIds and the scenario's
     * castIds; the first id is the one expected to greet and to answer first.
     */
    private val cast = "[\"${akari.id}\",\"${bram.id}\"]"

    /** Online, so replies come from the backend stand-in. */
    @Before fun setUp() {
        setOnline(g.context)
        runBlocking {
            g.prefs.setDisplayName("Ann")
            g.characters.insertCharacter(akari)
            g.characters.insertCharacter(bram)
        }
    }

    @After fun tearDown() {
        // Sign-out runs before g.close(), and cancelling scope afterwards ends every collector
        // started by collected().
        runBlocking { g.auth.signOut() }
        scope.cancel()
        g.close()
    }

    /**
     * Returns the list at once and keeps appending every value the flow emits until scope is
     * cancelled; callers poll it inside idleUntil.
     */
    private fun <T> collected(flow: Flow<T>) = mutableListOf<T>().also { list -> scope.launch { flow.collect { list += it } } }

    /**
     * Reads the stored message texts once, in the order getMessagesForCharacterOnce returns them;
     * the chat's id is passed where a character id goes.
     */
    private fun stored(id: String) = runBlocking { g.chatMessages.getMessagesForCharacterOnce(id) }.map { it.content }

    /**
     * Stores the group and returns a view model that finds it through the groupChatId key of its
     * SavedStateHandle.
     */
    private fun groupChat(): GroupChatViewModel {
        val group = GroupChat(id = "group-$tag", title = "Harbour night", characterIds = cast)
        runBlocking { g.groupChats.insertGroupChat(group) }
        return GroupChatViewModel(
            SavedStateHandle(mapOf("groupChatId" to group.id)), g.groupChats, g.characters, g.chatMessages, g.llm,
            g.prefs, g.memoryBuilder, RemoteCharacterCache(), g.context,
        )
    }

    private fun scenario(): ScenarioViewModel {
        val s = Scenario(id = "scenario-$tag", title = "Fog port", worldDescription = "A port town.", intro = "Fog rolls over the docks.", castIds = cast)
        runBlocking { g.scenarios.insertScenario(s) }
        return scenarioOnDevice(s.id)
    }

    /**
     * Builds a view model for any stored scenario id; the publish test calls it again for the copy
     * that Discover stores on the reader's side.
     */
    private fun scenarioOnDevice(id: String) = ScenarioViewModel(
        SavedStateHandle(mapOf("scenarioId" to id)), g.scenarios, g.characters, g.chatMessages, g.llm, g.memoryBuilder, g.context,
    )

    /** Shows [screen] in an activity and returns the texts and content descriptions it draws. */
    private fun shown(screen: @Composable (NavHostController) -> Unit): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { screen(NavHostController(activity)) }
        return ScreenDriver(activity).run { idle(500); texts() }
    }

    /**
     * This is the text a character's answer is expected to start with; for example, reply("Bram",
     * "Stay close") gives **Bram:** Bram replies to "Stay close".
     */
    private fun reply(name: String, to: String) = "**$name:** $name replies to \"$to\""

    @Test
    fun groupChatMessagesAreAnsweredByItsCharactersInTurnOrByTheOneMentioned() {
        val vm = groupChat()
        val typing = collected(vm.typingCharacter)
        val id = "group-$tag"
        // Waits until both characters are loaded and the single opening greeting exists, with
        // {user} filled by the display name set in setUp.
        idleUntil { vm.characters.value.size == 2 && vm.messages.value.size == 1 }
        assertEquals(listOf("**Akari:** Welcome, Ann!"), stored(id))

        listOf("Evening, all", "Any boats tonight?", "@bram and you?").forEachIndexed { i, text ->
            vm.sendMessage(text)
            // Each send stores the user's text and one reply, so after the i-th send (counting
            // from 0) there are 3 + 2i messages: 3, then 5, then 7.
            idleUntil { stored(id).size == 3 + 2 * i && vm.typingCharacter.value == null }
        }
        // Index 0 is the greeting, and user and reply messages alternate after it, so the replies
        // sit at the even indices 2, 4 and 6.
        val replies = stored(id).filterIndexed { i, _ -> i > 0 && i % 2 == 0 }
        assertEquals(3, replies.size)
        assertTrue(replies[0], replies[0].startsWith(reply("Akari", "Evening, all")))
        assertTrue(replies[1], replies[1].startsWith(reply("Bram", "Any boats tonight?")))
        // The first two messages are answered in cast order; the third mentions @bram, so the test
        // expects Bram to answer it because of the mention.
        assertTrue(replies[2], replies[2].startsWith(reply("Bram", "@bram and you?")))
        // The nulls are the idle gaps between turns; the non-null values name who was typing, one
        // per reply.
        assertEquals(listOf("Akari", "Bram", "Bram"), typing.filterNotNull().map { it.name })
        val screen = shown { GroupChatScreen("group-$tag", it, vm) }
        // The screen shows the member count and each reply body without its bold name prefix, so
        // the prefix is removed before comparing.
        assertTrue(screen.toString(), screen.containsAll(listOf("Harbour night", "2 members", "Bram", replies[2].removePrefix("**Bram:** "))))

        // Regenerating offline fails, and the last reply stays.
        val errors = collected(vm.errorMessage)
        setOffline(g.context)
        vm.regenerate()
        // Waits for an error to be emitted and for typing to end; the failed regeneration must
        // leave the last stored reply unchanged.
        idleUntil { errors.isNotEmpty() && vm.typingCharacter.value == null }
        assertEquals(replies[2], stored(id).last())
    }

    @Test
    fun scenarioIsPlayedWithItsCastInTurnAndAClearRestoresTheOpenings() {
        val vm = scenario()
        val typing = collected(vm.typingCharacter)
        val id = "scenario-$tag"
        // A scenario opens with two messages: its intro as a narrator line, then the first cast
        // member's greeting.
        idleUntil { vm.characters.value.size == 2 && vm.messages.value.size == 2 }
        val openings = listOf("Fog rolls over the docks.", "**Akari:** Welcome, Ann!")
        assertEquals(openings, stored(id))
        assertTrue(vm.messages.value.first().isNarrator)

        listOf("Who goes there?", "Stay close").forEachIndexed { i, text ->
            vm.sendMessage(text)
            // After the two openings, each send adds a user message and a reply: 4 messages after
            // the first send and 6 after the second, so the replies land at indices 3 and 5.
            idleUntil { stored(id).size == 4 + 2 * i && vm.typingCharacter.value == null }
        }
        assertTrue(stored(id)[3], stored(id)[3].startsWith(reply("Akari", "Who goes there?")))
        assertTrue(stored(id)[5], stored(id)[5].startsWith(reply("Bram", "Stay close")))
        assertEquals(listOf("Akari", "Bram"), typing.filterNotNull().map { it.name })
        val screen = shown { ScenarioDetailScreen(id, it, vm) }
        assertTrue(screen.toString(), screen.containsAll(listOf("Fog port", "Akari", "Bram", stored(id)[5].removePrefix("**Bram:** "))))

        vm.clearChat()
        // Clearing removes the played turns but stores the two openings again, so the list must
        // equal openings exactly.
        idleUntil { stored(id) == openings }
    }

    @Test
    fun publishedGroupChatAndScenarioReachAnotherUsersDiscoverDeck() {
        val group = groupChat()
        val play = scenario()
        val groupNotes = collected(group.errorMessage)
        val playNotes = collected(play.errorMessage)
        idleUntil { group.groupChat.value != null && play.scenario.value != null }
        group.publishGroupChat()
        // Nobody is signed in yet, so the first publish must fail with exactly one error note.
        idleUntil { groupNotes.isNotEmpty() }
        assertEquals("Publishing failed. Please try again.", groupNotes.single())

        runBlocking { g.auth.signUpWithEmail("author-$tag@example.com", "secret-pw").getOrThrow() }
        group.publishGroupChat()
        play.publishScenario()
        // There is one note per publish call: this is the group's second note and the scenario's
        // first.
        idleUntil { groupNotes.size == 2 && playNotes.size == 1 }
        assertEquals(listOf("Published.", "Published."), listOf(groupNotes.last(), playNotes.single()))
        assertEquals(false to false, group.groupChat.value!!.isDraft to play.scenario.value!!.isDraft)

        // The reader is on another device: nothing of the author's is stored there.
        runBlocking {
            // Deleting the local rows means that what the reader later opens must come from the
            // published copies, not from rows already on this device.
            g.groupChats.deleteGroupChat(group.groupChat.value!!)
            g.scenarios.deleteScenario(play.scenario.value!!)
            g.auth.signUpWithEmail("reader-$tag@example.com", "secret-pw").getOrThrow()
        }
        val discover = DiscoverViewModel(g.characters, g.scenarios, g.groupChats, g.prefs, RemoteCharacterCache(), g.auth, g.social)
        // Keeps only group and scenario cards whose id ends with tag, as (id, title) pairs, so
        // cards published by other tests are ignored.
        fun seen() = discover.uiState.value.cards.mapNotNull {
            when (it) {
                is DiscoverItem.GroupChatItem -> it.groupChat.id to it.groupChat.title
                is DiscoverItem.ScenarioItem -> it.scenario.id to it.scenario.title
                else -> null
            }
        }.filter { it.first.endsWith(tag) }
        idleUntil { seen().size == 2 }
        // The deck is expected to list the scenario before the group chat.
        assertEquals(listOf("scenario-$tag" to "Fog port", "group-$tag" to "Harbour night"), seen())

        // Opened from the deck, the scenario is stored on this device first, so the scenario screen has it.
        var opened = ""
        // startScenario reports the id to open through its callback; waiting for it means the
        // scenario is in g.scenarios before scenarioOnDevice reads it.
        discover.startScenario(discover.uiState.value.cards.filterIsInstance<DiscoverItem.ScenarioItem>()
            .single { it.scenario.id == "scenario-$tag" }.scenario) { opened = it }
        idleUntil { opened.isNotEmpty() }
        val vm = scenarioOnDevice(opened)
        idleUntil { vm.scenario.value != null }
        assertEquals(listOf("Fog port", "A port town.", "Fog rolls over the docks."), vm.scenario.value!!.run { listOf(title, worldDescription, intro) })
    }
}
