/*
 * Exercises CharacterListViewModel on one stored character: duplicating it, exporting it through
 * the share sheet and importing it back, deleting it with its chats, and publishing and
 * unpublishing it. A collector started in init gathers every snackbar text in snacks, and
 * assertions look at its size and last entry after idleUntil has run the main looper. Cloud
 * effects are checked on the characters rows that SupabaseTestServer.standIn holds. tearDown
 * cancels both coroutine scopes before closing g.
 */
package app.selderix.android.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.testing.SupabaseTestServer
import app.selderix.android.testing.TestGraph
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryViewModelTest {
    private val g = TestGraph()
    private val vm = CharacterListViewModel(g.characters, g.chatMessages, g.scenarios, g.groupChats, g.exportImport)
    private val collectors = CoroutineScope(Dispatchers.Unconfined)
    private val snacks = mutableListOf<String>()
    private val maren = Character(
        name = "Maren", longDescription = "A retired lighthouse keeper who trades stories for tea.",
        intro = "Fog.", prologue = "", greeting = "Hello.",
    )

    init {
        // Started before the insert, so no snackbar emitted afterwards is missed; with Unconfined
        // it subscribes immediately.
        collectors.launch { vm.snackbarMessage.collect { snacks += it } }
        runBlocking { g.characters.insertCharacter(maren) }
        // Tests begin only after the first load has finished with the inserted character.
        idleUntil { !vm.uiState.value.isLoading }
    }

    @After fun tearDown() {
        forgetFileProviderRoots()
        runBlocking { g.auth.signOut() }
        collectors.cancel()
        // The view model belongs to no owner, so its scope is cancelled here by hand.
        vm.viewModelScope.cancel()
        g.close()
    }

    // FileProvider keeps the roots of the first context it served in a static map, and each
    // Robolectric test has its own files directory: the map is emptied around this class's export.
    private fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /**
     * single throws unless exactly one cloud row has this character's id.
     */
    private fun cloudRow() =
        SupabaseTestServer.standIn.rows("characters").single { it["id"]?.jsonPrimitive?.content == maren.id }

    /**
     * Sorted, so duplicates and imports compare without depending on list order; after the import
     * the list is Maren, Maren, Maren (Copy).
     */
    private fun names() = vm.uiState.value.characters.map { it.name }.sorted()

    @Test
    fun duplicateExportImportAndDeleteWithChats() {
        // Gives the original character a chat, so the delete step can show that its messages go
        // with it.
        runBlocking { g.chatMessages.insertMessage(ChatMessage(characterId = maren.id, role = "user", content = "Hi")) }

        vm.duplicateCharacter(maren)
        idleUntil { names() == listOf("Maren", "Maren (Copy)") }
        assertEquals("\"Maren\" duplicated", snacks.last())

        // The exported file goes to the share sheet; importing it adds the character again.
        forgetFileProviderRoots()
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        collectors.launch { vm.shareUri.collect(ExportUriCollector(screen)) }
        vm.exportCharacter(maren)
        // Waits for the chooser intent that the export starts on the activity.
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val file = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        vm.importCharacter(file)
        idleUntil { names().size == 3 }
        assertEquals("Character imported", snacks.last())

        vm.deleteCharacterWithChats(maren)
        // Only the original goes: the imported Maren and the copy remain, and the original's chat
        // is gone because its last message is now null.
        idleUntil { names() == listOf("Maren", "Maren (Copy)") && runBlocking { g.chatMessages.getLastMessage(maren.id) } == null }
    }

    @Test
    fun publishAsksForSignInThenPublishesAndUnpublishes() {
        vm.requestPublish(maren)
        // requestPublish only opens the sheet for the character; publishing is a separate call.
        assertEquals(maren, vm.publishSheetCharacter.value)
        vm.publishCharacter(maren, shareFullDefinition = false)
        idleUntil { snacks.isNotEmpty() }
        assertEquals("Sign in to publish characters", snacks.last())

        runBlocking { g.auth.signUpWithEmail("maren-${UUID.randomUUID()}@example.com", "secret-pass").getOrThrow() }
        vm.publishCharacter(maren, shareFullDefinition = false)
        idleUntil { snacks.size == 2 && vm.publishingCharacterId.value == null }
        assertEquals("\"Maren\" published!", snacks.last())
        idleUntil { vm.uiState.value.characters.single().let { !it.isDraft && !it.shareFullDefinition } }
        // With shareFullDefinition = false, long_description in the cloud row is JSON null.
        assertEquals(JsonNull, cloudRow()["long_description"])

        vm.unpublishCharacter(vm.uiState.value.characters.single())
        idleUntil { snacks.size == 3 }
        assertEquals("\"Maren\" unpublished", snacks.last())
        idleUntil { vm.uiState.value.characters.single().isDraft }
        // The cloud row stays but is_published becomes false, while the local copy turns back into
        // a draft.
        assertEquals("false", cloudRow()["is_published"].toString())
    }
}
