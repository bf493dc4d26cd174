/*
 * Stores scenarios in a local database through ScenarioDao, converting them to and from the domain
 * Scenario with the mappers at the top, and mirrors publishing to the Supabase "scenarios" table.
 * Local reads and edits go straight to the DAO. Publish and unpublish first check the stored user
 * and the auth session, then write the remote row, and only then update the local row's isDraft
 * flag. If the remote call throws, the local copy stays as it was. fetchPublishedScenarios reads
 * remote rows for browsing and never touches the local store.
 */
package app.selderix.android.data.repository

import android.util.Log
import app.selderix.android.data.local.ScenarioDao
import app.selderix.android.data.local.ScenarioEntity
import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.data.remote.dto.SupabaseScenario
import app.selderix.android.data.remote.dto.SupabaseScenarioSetPublished
import app.selderix.android.data.remote.dto.SupabaseScenarioUpsert
import app.selderix.android.domain.model.Scenario
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private const val TAG = "ScenarioRepository"

// ── Mappers ────────────────────────────────────────────────────────────────────

private fun SupabaseScenario.toDomain() = Scenario(
    id               = id,
    title            = title,
    worldDescription = worldDescription,
    intro            = intro,
    castIds          = "[]",
    tags             = tags,
    isDraft          = false,
    isNsfw           = isNsfw,
    createdAt        = 0L,
    lastModified     = 0L
)

/**
 * Copies every field one to one, so local rows keep their real cast ids, draft flag and
 * timestamps, unlike scenarios mapped from remote rows.
 */
private fun ScenarioEntity.toDomain() = Scenario(
    id               = id,
    title            = title,
    worldDescription = worldDescription,
    intro            = intro,
    castIds          = castIds,
    tags             = tags,
    isDraft          = isDraft,
    isNsfw           = isNsfw,
    createdAt        = createdAt,
    lastModified     = lastModified
)

/**
 * Public so that other code can build a ScenarioEntity; every DAO write in this repository goes
 * through it.
 */
fun Scenario.toEntity() = ScenarioEntity(
    id               = id,
    title            = title,
    worldDescription = worldDescription,
    intro            = intro,
    castIds          = castIds,
    tags             = tags,
    isDraft          = isDraft,
    isNsfw           = isNsfw,
    createdAt        = createdAt,
    lastModified     = lastModified
)

@Singleton
class ScenarioRepository @Inject constructor(
    private val dao: ScenarioDao,
    private val userPrefs: UserPreferencesRepository,
) {
    // Read once when the singleton is built; the auth check and all postgrest calls below use this
    // client.
    private val supabase = SupabaseClientProvider.client

    /**
     * Each call builds a new mapped Flow.
     */
    fun getAllScenarios(): Flow<List<Scenario>> = dao.getAllScenarios().map { list -> list.map { it.toDomain() } }
    // Same per-call mapping as getAllScenarios, over the DAO's published-only query.
    fun getPublishedScenarios(): Flow<List<Scenario>> = dao.getPublishedScenarios().map { list -> list.map { it.toDomain() } }

    suspend fun getScenarioById(id: String): Scenario? = dao.getScenarioById(id)?.toDomain()

    suspend fun insertScenario(scenario: Scenario) {
        dao.insertScenario(scenario.toEntity())
    }

    // The domain object is converted back to an entity, so every column is written from the given
    // Scenario.
    suspend fun updateScenario(scenario: Scenario) {
        dao.updateScenario(scenario.toEntity())
    }

    suspend fun deleteScenario(scenario: Scenario) {
        dao.deleteScenario(scenario.toEntity())
    }

    suspend fun publishScenario(scenario: Scenario): Scenario {
        // Both preferences are read once with first(), so the check uses their values at call
        // time.
        val userId = userPrefs.userId.first()
        val isGuest = userPrefs.isGuest.first()
        // A guest or a blank stored id fails with "not_signed_in" before any network call; callers
        // can tell this apart from "session_expired" by the message.
        if (isGuest || userId.isBlank()) throw IllegalStateException("not_signed_in")
        if (supabase.auth.currentSessionOrNull() == null) throw IllegalStateException("session_expired")
        // Upsert keyed by the local scenario id, so publishing again rewrites the same remote row
        // instead of adding one.
        supabase.postgrest.from("scenarios").upsert(
            SupabaseScenarioUpsert(
                id = scenario.id,
                userId = userId,
                title = scenario.title,
                worldDescription = scenario.worldDescription,
                intro = scenario.intro,
                tags = scenario.tags,
                isPublished = true,
                isNsfw = scenario.isNsfw,
            )
        )
        // Locally, published is expressed as isDraft = false; the returned copy is what callers
        // should keep using.
        val updated = scenario.copy(isDraft = false)
        dao.updateScenario(updated.toEntity())
        return updated
    }

    suspend fun unpublishScenario(scenario: Scenario): Scenario {
        val userId = userPrefs.userId.first()
        val isGuest = userPrefs.isGuest.first()
        if (isGuest || userId.isBlank()) throw IllegalStateException("not_signed_in")
        if (supabase.auth.currentSessionOrNull() == null) throw IllegalStateException("session_expired")
        // Only the published flag changes remotely, and only on the row whose id matches; the
        // other remote columns stay as they are.
        supabase.postgrest.from("scenarios").update(SupabaseScenarioSetPublished(false)) {
            filter { eq("id", scenario.id) }
        }
        // Unpublishing turns the local copy back into a draft, the reverse of publishScenario.
        val updated = scenario.copy(isDraft = true)
        dao.updateScenario(updated.toEntity())
        return updated
    }

    suspend fun fetchPublishedScenarios(): List<Scenario> {
        // Any failure is logged and becomes an empty list, so callers can't tell a failed request
        // from no published scenarios. Rows mapped here get castIds "[]", zero timestamps and
        // isDraft false.
        return runCatching {
            supabase.postgrest.from("scenarios").select {
                filter { eq("is_published", true) }
            }.decodeList<SupabaseScenario>().map { it.toDomain() }
        }.onFailure { e ->
            Log.w(TAG, "fetchPublishedScenarios failed: ${e.message}")
        }.getOrDefault(emptyList())
    }
}
