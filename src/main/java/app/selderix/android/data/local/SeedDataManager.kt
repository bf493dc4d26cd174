package app.selderix.android.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.selderix.android.data.repository.UserPreferencesRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class SeedDataManager @Inject constructor(
    private val characterDao: CharacterDao,
    private val dataStore: DataStore<Preferences>,
    private val userPrefs: UserPreferencesRepository
) {
    companion object {
        // Set once the seed characters of this version have been inserted
        val SEED_VERSION = booleanPreferencesKey("seed_version_5")
        // One-time migration flag: LOCAL characters moved to AUTO
        val LOCAL_TO_AUTO_DONE = booleanPreferencesKey("migration_local_to_auto_v1")
    }

    suspend fun insertSeedsIfNeeded() {
        val isDone = dataStore.data.map { prefs -> prefs[SEED_VERSION] ?: false }.first()
        if (!isDone) {
            // Seeds use the locale read at the first successful run; a later locale change does
            // not re-seed.
            val locale = userPrefs.appLocale.first()
            getSeedCharacters(locale).forEach { characterDao.insert(it) }
            // The flag is written only after every insert returns, so a crash or exception midway
            // makes the next call insert all seeds again.
            dataStore.edit { prefs -> prefs[SEED_VERSION] = true }
        }
    }

    /** Runs the LOCAL to AUTO character migration once, guarded by a DataStore flag. */
    suspend fun migrateLocalToAutoIfNeeded() {
        val isDone = dataStore.data.map { prefs -> prefs[LOCAL_TO_AUTO_DONE] ?: false }.first()
        if (!isDone) {
            characterDao.migrateLocalToAuto()
            // Set only after the DAO migration returns, so a failed migration is retried on the
            // next call.
            dataStore.edit { prefs -> prefs[LOCAL_TO_AUTO_DONE] = true }
        }
    }
}
