package app.selderix.android.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import app.selderix.android.data.repository.RemoteCharacterCache
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.testing.ScreenDriver
import app.selderix.android.testing.SupabaseTestServer
import app.selderix.android.testing.TestGraph
import app.selderix.android.testing.setOffline
import app.selderix.android.testing.setOnline
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatViewModelsTest {
    private val g = TestGraph()
    /**
     * Unconfined starts each collector right away in the launching thread, so collected lists fill
     * without a dispatcher being driven.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val tag = UUID.randomUUID().toString().take(8)
    /** A character with no opening, so the chat starts empty. */
    private val akari = Character(id = "akari-$tag", name = "Akari", longDescription = "Keeps a lantern shop.", intro = "", prologue = "", greeting = "")

    /** Online, so the chat goes to the backend stand-in. */
    @Before fun online() {
        setOnline(g.context)
    }

    @After fun tearDown() {
        scope.cancel()
        g.close()
    }

    /**
     * Reads the stored rows once, for Akari unless another id is given.
     */
    private fun stored(id: String = akari.id) = runBlocking { g.chatMessages.getMessagesForCharacterOnce(id) }

    /**
     * Returns a list that the launched collector appends each event to; callers poll it with
     * idleUntil.
     */
    private fun <T> collected(flow: Flow<T>) = mutableListOf<T>().also { list -> scope.launch { flow.collect { list += it } } }

    /** Stores [contents] as alternating user/assistant messages, 1 ms apart, before the chat opens. */
    private fun chat(character: Character = akari, vararg contents: String): ChatViewModel {
        // Message i gets timestamp t + i, one minute in the past, which fixes their order; the
        // ChatsScreen check expects "1 min ago" from this offset.
        val t = System.currentTimeMillis() - 60_000
        runBlocking {
            g.prefs.setDisplayName("Ann")
            g.characters.insertCharacter(character)
            g.chatMessages.insertMessages(contents.mapIndexed { i, c ->
                ChatMessage(characterId = character.id, role = if (i % 2 == 0) "user" else "assistant", content = c, timestamp = t + i)
            })
        }
        val vm = ChatViewModel(
            SavedStateHandle(mapOf("characterId" to character.id)), g.characters, g.chatMessages, g.llm, g.memoryBuilder,
            g.memory, g.prefs, RemoteCharacterCache(), g.social, g.context,
        )
        // With empty contents the size check can pass before an opening is stored, which is why
        // the first test then waits on stored() for its three messages.
        idleUntil { vm.character != null && vm.messages.value.size == contents.size }
        return vm
    }

    private fun reply(to: String) = "Akari replies to \"$to\" [model=llama-3.3-70b-versatile provider=groq"

    @Test
    fun emptyChatIsOpenedAndASentMessageGetsTheReplyBothStoredAndTheChatScoreCounted() {
        val mail = "ann-$tag@example.com"
        // Signing up gives a remote user, whose chat score row is checked at the end.
        runBlocking { g.auth.signUpWithEmail(mail, "secret-pw").getOrThrow() }
        val opening = akari.copy(intro = "{user} steps into the shop.", prologue = "Rain taps the glass.", greeting = "Welcome, {user}!")
        val vm = chat(opening)
        // The opening stores three rows: intro and prologue as narrator lines and the greeting as
        // a normal one, each with {user} resolved to Ann.
        idleUntil { stored().size == 3 }
        assertEquals(
            setOf("Ann steps into the shop." to true, "Rain taps the glass." to true, "Welcome, Ann!" to false),
            stored().map { it.content to it.isNarrator }.toSet(),
        )

        // The surrounding spaces are expected to be trimmed, per the check on the stored user row.
        vm.sendMessage("  Hello there ")
        // Five messages: the three opening lines, the user message and the reply.
        idleUntil { !vm.isLoading && vm.messages.value.size == 5 }
        val (user, assistant) = stored().takeLast(2)
        assertEquals("user" to "Hello there", user.role to user.content)
        assertTrue(assistant.content, assistant.role == "assistant" && assistant.content.startsWith(reply("Hello there")))
        val uid = SupabaseTestServer.standIn.userId(mail)!!
        // The score row arrives separately from the reply; contains is used because toString of a
        // JSON string keeps its quotes.
        idleUntil { SupabaseTestServer.standIn.rows("chat_scores").any { it["user_id"].toString().contains(uid) } }
    }

    @Test
    fun regenerateReplacesTheLastReplyAndStopsAtTheDailyLimit() {
        val vm = chat(akari, "Hi", "Hello, traveller.")
        val errors = collected(vm.errorMessage)
        val old = stored().last()
        vm.regenerate()
        // A regenerate swaps the old reply for a new row, so the count stays at 2 while the last
        // id changes.
        idleUntil { !vm.isLoading && stored().size == 2 && stored().last().id != old.id }
        val replaced = stored().last()
        assertTrue(replaced.content, replaced.content.startsWith(reply("Hi")))

        // Offline, with no model on the device, the request fails and the reply stays.
        setOffline(g.context)
        vm.regenerate()
        // The failed request is expected to emit one error and clear isLoading.
        idleUntil { errors.isNotEmpty() && !vm.isLoading }
        assertEquals(listOf(replaced.id), stored().filter { it.role == "assistant" }.map { it.id })

        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // The key uses the same yyyy-MM-dd form and default locale as today's date, and nine
        // increments raise today's count for Akari before the third regenerate.
        runBlocking { repeat(9) { g.prefs.incrementRegenCount(akari.id, today) } }
        vm.regenerate()
        idleUntil { errors.size == 2 }
        // errors.last() doubles as the assertion message, so a failure shows the actual text.
        assertTrue(errors.last(), errors.last().contains("limit"))
        // The rejected regenerate leaves the one stored reply in place.
        assertEquals(listOf(replaced.id), stored().filter { it.role == "assistant" }.map { it.id })
    }

    @Test
    fun editReplacesInPlaceBranchCopiesUpToTheMessageAndBacktrackKeepsTheOneBefore() {
        val vm = chat(akari, "Hi", "Hello.", "Sell me a lantern", "Which colour?")
        val before = stored()
        // Editing before[2] and sending replaces that row's content, and the reply after it is
        // kept.
        vm.startEditingMessage(before[2])
        vm.sendMessage("Sell me two lanterns")
        idleUntil { vm.editingMessage.value == null }
        assertEquals(listOf("Hi", "Hello.", "Sell me two lanterns", "Which colour?"), stored().map { it.content })
        // An unchanged timestamp shows the row was updated, not stored again at the end.
        assertEquals(before[2].timestamp, stored()[2].timestamp)

        val branches = collected(vm.branchEvent)
        // Branching at before[1] copies the messages up to and including it into a new character,
        // whose id arrives on branchEvent.
        vm.branch(before[1])
        idleUntil { branches.isNotEmpty() }
        assertEquals(listOf("Hi", "Hello."), stored(branches.single()).map { it.content })
        assertEquals("Akari", runBlocking { g.characters.getCharacterById(branches.single()) }?.name)

        // Backtracking to before[1] removes it and everything after it, leaving only "Hi".
        vm.backtrack(before[1])
        idleUntil { vm.messages.value.size == 1 }
        assertEquals(listOf("Hi"), stored().map { it.content })
    }

    @Test
    fun memorySummaryIsSavedWhenTheChatReachesTenMessages() {
        // Eight stored lines plus the sent message and its reply make ten, and the saved summary
        // covers turns 0 to 10.
        val vm = chat(akari, *Array(8) { "line $it" })
        vm.sendMessage("Tell me about the lanterns")
        idleUntil { runBlocking { g.memory.countMemories(akari.id) } == 1 }
        val memory = runBlocking { g.memory.getMemoriesForPrompt(akari.id) }.single()
        assertEquals(0 to 10, memory.turnStart to memory.turnEnd)
        assertTrue(memory.summary, memory.summary.startsWith("Akari and Ann talked."))

        // A chat that opened with one message passes ten at eleven, and gets its memory then.
        val bram = akari.copy(id = "bram-$tag", name = "Bram")
        // Nine stored lines plus the message and reply make eleven, and a memory is still expected
        // although ten falls between two messages.
        chat(bram, *Array(9) { "line $it" }).sendMessage("And the boats?")
        idleUntil { runBlocking { g.memory.countMemories(bram.id) } == 1 }
    }

    @Test
    fun chatsListShowsTheLastMessageAndDeletesWithUndo() {
        chat(akari, "Hi", "Goodnight, Ann.")
        // ChatsViewModel reads the message DAO directly as well as both repositories.
        val vm = ChatsViewModel(g.db.chatMessageDao(), g.chatMessages, g.characters)
        val preview = { vm.uiState.value.conversations.singleOrNull { it.characterId == akari.id } }
        idleUntil { preview() != null }
        assertEquals(Triple("Akari", "Goodnight, Ann.", 2), preview()!!.let { Triple(it.characterName, it.lastMessageContent, it.messageCount) })
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ChatsScreen(NavHostController(activity), vm) }
        // The row shows relative time and message count; "1 min ago" follows from chat() stamping
        // messages a minute back.
        assertTrue(ScreenDriver(activity).run { idle(500); texts() }.contains("1 min ago · 2"))

        // Deleting removes the stored messages, and undoDelete brings the conversation back with
        // the same last message.
        vm.deleteConversation(akari.id)
        idleUntil { preview() == null }
        assertTrue(stored().isEmpty())
        vm.undoDelete()
        idleUntil { preview() != null }
        assertEquals("Goodnight, Ann.", preview()!!.lastMessageContent)
    }
}
