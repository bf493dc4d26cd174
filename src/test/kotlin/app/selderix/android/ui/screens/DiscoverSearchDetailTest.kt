package app.selderix.android.ui.screens

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.selderix.android.data.repository.RemoteCharacterCache
import app.selderix.android.domain.model.Character
import app.selderix.android.testing.SupabaseTestServer
import app.selderix.android.testing.TestGraph
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (and its clock, for debounces) until [done] holds. */
private fun awaitMain(done: () -> Boolean) {
    // A 15-second wall-clock deadline; once it passes, check throws IllegalStateException with
    // "timed out".
    val end = System.currentTimeMillis() + 15_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // idleFor moves the looper's clock 100 ms per pass, which lets debounced work fire, and
        // the sleep gives background threads real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

@RunWith(RobolectricTestRunner::class)
class DiscoverSearchDetailTest {
    private val g = TestGraph()
    private val tag = UUID.randomUUID().toString().take(8)

    @After fun tearDown() = g.close()

    /**
     * Names end in a space and the tag, so substringBefore(' ') gives back the bare name and
     * endsWith(tag) picks this test's rows.
     */
    private fun character(name: String, tags: String = "", gender: String = "", isDraft: Boolean = false) =
        Character(name = "$name $tag", longDescription = "", intro = "", prologue = "", greeting = "Hi",
            tags = tags, gender = gender, isDraft = isDraft)

    private suspend fun signUp(who: String, displayName: String): String {
        g.prefs.setDisplayName(displayName)
        g.auth.signUpWithEmail("$who-$tag@example.com", "secret-pw").getOrThrow()
        return SupabaseTestServer.standIn.userId("$who-$tag@example.com")!!
    }

    private fun insertLocal() = runBlocking {
        listOf(character("Aria", "fantasy, elf", "female"), character("Bram", "dragon, fantasy", "male"),
            character("Cleo", "romance")).forEach { g.characters.insertCharacter(it) }
    }

    @Test
    fun discoverShowsWhatOthersPublishedNotOwnDraftsAndSortsByLikes() {
        // The author publishes Old, then New; the reader signs up next, stores a local draft and
        // likes New.
        val (author, old, new) = runBlocking {
            val author = signUp("author", "Ann")
            val old = character("Old").also { g.characters.publishCharacter(it) }
            val new = character("New").also { g.characters.publishCharacter(it) }
            signUp("reader", "Rea")
            g.characters.insertCharacter(character("Draft", isDraft = true))
            g.social.likeCharacter(new.id).getOrThrow()
            Triple(author, old, new)
        }
        val vm = DiscoverViewModel(g.characters, g.scenarios, g.groupChats, g.prefs, RemoteCharacterCache(), g.auth, g.social)
        fun names() = vm.uiState.value.cards.filterIsInstance<DiscoverItem.CharacterItem>()
            .map { it.character.name }.filter { it.endsWith(tag) }
        // All three conditions must hold at once before the order and author name are checked.
        awaitMain { names().size == 2 && vm.likeCounts.value[new.id] == 1 && author in vm.authorNames.value }
        assertEquals(listOf(old.name, new.name), names())
        assertEquals("Ann", vm.authorNames.value[author])

        // With one like on New and none on Old, MOST_LIKED puts New first.
        vm.setSortMode(DiscoverSortMode.MOST_LIKED)
        awaitMain { names() == listOf(new.name, old.name) }
    }

    @Test
    fun searchFindsByTextByTagAndThroughTheGenderFilter() {
        insertLocal()
        // No gender field: the filter reads the tags.
        runBlocking { g.characters.insertCharacter(character("Dana", "fantasy, woman")) }
        val vm = SearchViewModel(g.characters, g.prefs, RemoteCharacterCache(), g.auth)
        fun names() = vm.uiState.value.results.map { it.name.substringBefore(' ') }.toSet()

        // "bra" finds "Bram", so the match ignores case.
        vm.onQueryChange("bra")
        awaitMain { names() == setOf("Bram") }
        vm.onQueryChange("")
        awaitMain { names() == setOf("Aria", "Bram", "Cleo", "Dana") }
        // The fantasy tag drops Cleo, whose only tag is romance.
        vm.onTagSelect("fantasy")
        awaitMain { names() == setOf("Aria", "Bram", "Dana") }
        runBlocking { g.prefs.setGenderPreference("female") }
        // "female" keeps Aria by her gender field and Dana by her "woman" tag.
        awaitMain { names() == setOf("Aria", "Dana") && vm.uiState.value.genderPreference == "female" }
        runBlocking { g.prefs.setGenderPreference("male") }
        // Waiting for Aria to leave ensures the new preference has reached the results before they
        // are compared.
        awaitMain { vm.uiState.value.genderPreference == "male" && "Aria" !in names() }
        assertEquals(setOf("Bram"), names())
        // Clearing the gender filter keeps the fantasy tag in force.
        vm.clearGenderFilter()
        awaitMain { names() == setOf("Aria", "Bram", "Dana") }
    }

    @Test
    fun searchResultsCountLocalAndRemoteMatchesUntilTheTagIsCleared() {
        insertLocal()
        // Dax exists only in the cache, as another user's character tagged "Fantasy" with a
        // capital F.
        val cache = RemoteCharacterCache().apply { update(listOf(character("Dax", "Fantasy").copy(remoteUserId = "someone"))) }
        val vm = SearchResultsViewModel(SavedStateHandle(mapOf("query" to "_", "tag" to "fantasy")), g.characters, cache, g.prefs)
        awaitMain { !vm.uiState.value.isLoading }
        // 3 is Aria and Bram locally plus Dax, whose "Fantasy" tag matches; clearing the filters
        // adds Cleo, for 4.
        assertEquals(3, vm.uiState.value.totalCount)

        vm.clearFilters()
        awaitMain { vm.uiState.value.totalCount == 4 }
    }

    @Test
    fun likeBookmarkCommentAndReportGoThroughOnAnotherUsersCharacter() {
        val (author, hana) = runBlocking {
            val author = signUp("creator", "Ann")
            author to character("Hana").also { g.characters.publishCharacter(it) }
        }
        runBlocking { signUp("fan", "Fay") }
        // The cache is filled from the published list, so the ViewModel can find Hana although she
        // was published by another account.
        val cache = RemoteCharacterCache().apply { update(runBlocking { g.characters.fetchPublishedCharacters() }) }
        val vm = CharacterDetailViewModel(SavedStateHandle(mapOf("characterId" to hana.id)), g.characters, g.prefs,
            g.exportImport, cache, g.auth, g.social)
        // The author name is awaited along with loading, since both are checked right after.
        awaitMain { vm.isLoaded && vm.authorName.value.isNotEmpty() }
        assertTrue(vm.isRemoteCharacter)
        assertEquals(author, vm.character!!.remoteUserId)
        assertEquals("Ann", vm.authorName.value)

        vm.toggleLike()
        awaitMain { vm.isLiked.value && vm.likeCount.value == 1 }
        // The like is confirmed through the social repository as well as in the ViewModel state.
        assertTrue(runBlocking { g.social.isLiked(hana.id) })
        vm.toggleBookmark()
        awaitMain { vm.character!!.isBookmarked }
        vm.postComment("Lovely")
        awaitMain { vm.comments.value.isNotEmpty() }
        // The comment carries "Fay", the display name set when the fan signed up.
        assertEquals("Fay" to "Lovely", vm.comments.value.single().let { it.username to it.body })
        vm.reportCharacter("Spam")
        awaitMain {
            SupabaseTestServer.standIn.rows("reports").any {
                it["character_id"]?.jsonPrimitive?.content == hana.id && it["reason"]?.jsonPrimitive?.content == "Spam"
            }
        }
    }
}
