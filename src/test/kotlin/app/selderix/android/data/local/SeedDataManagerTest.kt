/*
 * Runs SeedDataManager against the app's own database and DataStore providers. It checks that
 * seeding fills the published list, and that a second run leaves a seed the user deleted still
 * deleted.
 */
package app.selderix.android.data.local

import app.selderix.android.data.repository.UserPreferencesRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SeedDataManagerTest {

    @Test
    fun seedsAreInsertedOnce() = runTest {
        val context = RuntimeEnvironment.getApplication()
        // The module provider functions are called directly without Hilt. The database is
        // therefore a real one, which the test closes itself at the end.
        val db = DatabaseModule.provideDatabase(context)
        val dao = DatabaseModule.provideCharacterDao(db)
        val dataStore = DataStoreModule.provideDataStore(context)
        val seeder = SeedDataManager(dao, dataStore, UserPreferencesRepository(dataStore))

        seeder.insertSeedsIfNeeded()
        val seeds = dao.getPublished().first()
        // Eight seed characters, each flagged as a seed and with an avatar URI pointing at a
        // bundled resource.
        assertEquals(8, seeds.size)
        assertTrue(seeds.all { it.isSeed && it.avatarUri!!.startsWith("android.resource://") })

        // A seed the user deleted stays deleted: the second run finds the flag and inserts nothing.
        dao.delete(seeds.first())
        seeder.insertSeedsIfNeeded()
        assertEquals(7, dao.getAll().first().size)
        db.close()
    }
}
