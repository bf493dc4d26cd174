/*
 * Drives the character, scenario and group chat create and edit ViewModels through their public
 * handlers against a real TestGraph, then reads back what reached the database. Each ViewModel is
 * registered through vm, so teardown can cancel its scope before the graph closes the database.
 * Saves finish in the background, so each test waits with idleUntil on a callback flag or on
 * stored state before reading a repository.
 */
package app.selderix.android.ui.screens

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.InferenceMode
import app.selderix.android.testing.TestGraph
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CharacterFormsTest {
    private val g = TestGraph()
    private val vms = mutableListOf<ViewModel>()
    /**
     * Records each ViewModel a test builds and returns it unchanged, so wrapping the constructor
     * call is enough to get it torn down.
     */
    private fun <T : ViewModel> vm(v: T) = v.also { vms += it }

    @After fun tearDown() {
        // Cancelling each viewModelScope stops pending saves and collectors before the database
        // under them closes.
        vms.forEach { it.viewModelScope.cancel() }
        g.close()
    }

    private val definition = "A retired lighthouse keeper who trades stories for tea and biscuits."

    /**
     * Inserts one male character per name, all with the same definition and greeting, and returns
     * them in argument order so tests can pick them by index.
     */
    private fun storeCharacters(vararg names: String) = runBlocking {
        names.map { Character(name = it, longDescription = definition, intro = "", prologue = "", greeting = "Hi.", gender = "male") }
            .onEach { g.characters.insertCharacter(it) }
    }

    @Test
    fun characterIsCreatedOnlyOnceTheFormIsValid() {
        val vm = vm(CharacterCreateViewModel(g.characters, g.prefs))
        vm.onGenderChange("female")
        vm.onGreetingChange(TextFieldValue("Hello, {user}."))
        vm.onLongDescriptionChange(TextFieldValue(definition))
        vm.onPrologueChange(TextFieldValue("Fog."))
        // The selection at 5 puts the caret after "Tea? ", so the inserted {char} lands at the end
        // and the stored intro is "Tea? {char}".
        vm.onIntroChange(TextFieldValue("Tea? ", TextRange(5)))
        vm.insertIntoIntro("{char}")
        vm.onModelSelect(InferenceMode.CLOUD, "qwen/qwen3-32b")
        var saved = false

        // With every field but the name filled, this first save must fail on the name alone and
        // leave saved false.
        vm.saveCharacter { saved = true }
        val errors = vm.validationState.value
        assertNotNull(errors.nameError)
        assertEquals(listOf(null, null, null), listOf(errors.genderError, errors.greetingError, errors.longDescriptionError))

        vm.onNameChange("Maren")
        assertNull(vm.validationState.value.nameError)
        vm.saveCharacter { saved = true }
        // The second save writes in the background; the test waits for its callback, then reads
        // the row by the id the ViewModel holds.
        idleUntil { saved }
        val stored = runBlocking { g.characters.getCharacterById(vm.characterId) }!!
        assertEquals(
            listOf("Maren", "female", "Tea? {char}", "Fog.", "Hello, {user}.", definition),
            listOf(stored.name, stored.gender, stored.intro, stored.prologue, stored.greeting, stored.longDescription),
        )
        assertEquals(InferenceMode.CLOUD to "qwen/qwen3-32b", stored.inferenceMode to stored.modelId)
    }

    @Test
    fun editPreviewsResolvedTextAndSavesOnlyWhenAsked() {
        val original = storeCharacters("Maren").single()
        runBlocking { g.prefs.setDisplayName("Sam") }
        // Each call builds a fresh edit ViewModel for the same character id, as reopening the
        // screen does.
        val edit = { vm(CharacterEditViewModel(SavedStateHandle(mapOf("characterId" to original.id)), g.characters, g.prefs)) }

        // Edits left by the discard confirmation are never written.
        val discarded = edit()
        idleUntil { discarded.isLoaded }
        // The rename lives only in this instance; updateCharacter is never called on it, so the
        // next instance still loads "Maren".
        discarded.onNameChange("Changed")
        val reopened = edit()
        idleUntil { reopened.isLoaded }
        assertEquals("Maren", reopened.name)

        reopened.onNameChange("Marenka")
        reopened.togglePreview()
        // {CHAR} in capitals resolves to the unsaved name and {user} to the display name "Sam" set
        // above.
        idleUntil { reopened.resolveText("{CHAR} waves at {user}") == "Marenka waves at Sam" }
        assertTrue(reopened.isPreviewMode)
        var saved = false
        reopened.updateCharacter { saved = true }
        idleUntil { saved }
        val stored = runBlocking { g.characters.getCharacterById(original.id) }!!
        assertEquals("Marenka", stored.name)
    }

    @Test
    fun scenarioAndGroupChatAreCreated() {
        // Nine characters, one more than the group chat keeps, so the selection cap can be
        // checked.
        val cast = storeCharacters("A", "B", "C", "D", "E", "F", "G", "H", "I")
        val scenario = vm(ScenarioCreateViewModel(g.scenarios, g.characters))
        // Saving with no title sets titleError instead of writing.
        scenario.save(isDraft = false)
        assertTrue(scenario.titleError)
        scenario.onTitleChange("Harbour at dusk")
        scenario.onIntroChange("The last ferry is late.")
        scenario.toggleCastMember(cast[0].id)
        scenario.toggleCastMember(cast[1].id)
        scenario.save(isDraft = true)
        idleUntil { scenario.isSaved }
        val storedScenario = runBlocking { g.scenarios.getScenarioById(scenario.scenarioId) }!!
        assertEquals("The last ferry is late.", storedScenario.intro)
        // castIds is stored as a JSON array of ids, in the order the members were toggled.
        assertEquals("[\"${cast[0].id}\",\"${cast[1].id}\"]", storedScenario.castIds)
        // The form after a save (reset, as the Create tab does) makes a second scenario.
        scenario.reset()
        scenario.onTitleChange("Night market")
        scenario.save(isDraft = true)
        idleUntil { scenario.isSaved }
        assertEquals(setOf("Harbour at dusk", "Night market"), runBlocking { g.scenarios.getAllScenarios().first() }.map { it.title }.toSet())

        val group = vm(GroupChatCreateViewModel(g.groupChats, g.characters))
        group.onTitleChange("Crew")
        cast.forEach { group.toggleCharacter(it.id) }
        // Toggling all nine selects only eight; the ninth toggle has no effect, as the check on
        // cast[8] after saving confirms.
        assertEquals(8, group.selectedIds.size)
        var saved = false
        group.save { saved = true }
        idleUntil { saved }
        val chat = runBlocking { g.groupChats.getAllGroupChats().first() }.single()
        assertEquals(group.chatId to "Crew", chat.id to chat.title)
        assertFalse(chat.characterIds.contains(cast[8].id))
        group.reset()
        group.onTitleChange("Deck")
        cast.take(2).forEach { group.toggleCharacter(it.id) }
        group.save()
        // This save has no callback, so the test waits on the stored count of two chats instead.
        idleUntil { runBlocking { g.groupChats.getAllGroupChats().first() }.size == 2 }
    }
}
