/*
 * Tests UserPreferencesRepository against a real DataStore file in a per-test temporary folder,
 * checking how stored values read back. The user id and email read as empty for guests, and a
 * blank name falls back to a default. A founder flag maps to a tier, and a model choice can be
 * cleared.
 */
package app.selderix.android.data

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.domain.model.SubscriptionTier
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPreferencesRepositoryTest {
    @get:Rule val tmp = TemporaryFolder()
    /**
     * DataStore runs on this scope; cancelling it after each test stops the store's work from
     * outliving the temporary folder.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Lazy, because the rule's folder is created only when the test runs, after the fields are
     * initialised.
     */
    private val prefs by lazy {
        UserPreferencesRepository(
            PreferenceDataStoreFactory.create(scope = scope) { File(tmp.root, "user_prefs.preferences_pb") }
        )
    }

    @After fun tearDown() = scope.cancel()

    @Test
    fun userIdIsEmptyWhenSignedOutOrGuest() = runBlocking {
        // With nothing stored, the id reads as an empty string, the same value a guest gets below.
        assertEquals("", prefs.userId.first())
        prefs.setLoggedIn("uid-1", "a@b.c")
        // getUserId() must agree with the userId flow for a signed-in user.
        assertEquals("uid-1", prefs.getUserId().first())
        prefs.setGuest()
        assertEquals("", prefs.userId.first())
        assertEquals("", prefs.userEmail.first())
    }

    @Test
    fun blankDisplayNameReadsAsUserAndRawNull() = runBlocking {
        assertEquals("User", prefs.userDisplayName.first())
        // Whitespace alone counts as blank, so the display form shows User while the raw form is
        // null.
        prefs.setDisplayName("   ")
        assertEquals("User", prefs.userDisplayName.first())
        assertNull(prefs.rawUserDisplayName.first())
        prefs.setDisplayName("Ann")
        assertEquals("Ann", prefs.rawUserDisplayName.first())
    }

    @Test
    fun founderFlagGivesFounderTierUnlessAPaidTierIsStored() = runBlocking {
        // With no flags the tier is FREE. A stored PLUS then outranks the founder flag set just
        // before it.
        assertEquals(SubscriptionTier.FREE, prefs.getSubscriptionTier().first())
        prefs.setFounder(true)
        assertEquals(SubscriptionTier.FOUNDER, prefs.subscriptionTier.first())
        prefs.setSubscriptionTier(SubscriptionTier.PLUS)
        assertEquals(SubscriptionTier.PLUS, prefs.getSubscriptionTier().first())
    }

    @Test
    fun clearingTheSelectedModelRemovesIt() = runBlocking {
        prefs.setSelectedModel("c1", "qwen/qwen3-32b")
        assertEquals("qwen/qwen3-32b", prefs.getSelectedModel("c1").first())
        // Passing null removes c1's model, so the read gives null rather than a stored value.
        prefs.setSelectedModel("c1", null)
        assertNull(prefs.getSelectedModel("c1").first())
    }
}
