package app.selderix.android.data.repository

import android.util.Log

import app.selderix.android.data.local.CharacterDao
import app.selderix.android.data.remote.ModerationApiService
import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.data.remote.TranslateApiService
import app.selderix.android.data.remote.TranslateBatchRequest
import app.selderix.android.data.remote.TranslateBatchTexts
import app.selderix.android.data.remote.dto.ModerationCheckRequest
import app.selderix.android.data.remote.dto.SupabaseCharacter
import app.selderix.android.data.remote.dto.SupabaseCharacterTranslationsUpdate
import app.selderix.android.data.remote.dto.SupabaseCharacterUnpublish
import app.selderix.android.data.remote.dto.SupabaseCharacterUpsert
import app.selderix.android.domain.model.Character

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

import org.json.JSONObject

@Singleton
class CharacterRepository @Inject constructor(
    private val dao: CharacterDao,
    private val userPrefs: UserPreferencesRepository,
    private val storageRepository: StorageRepository,
    private val translateApiService: TranslateApiService,
    private val moderationApiService: ModerationApiService
) {
    private val supabase = SupabaseClientProvider.client
    /**
     * SupervisorJob keeps one failed background upload or translation from cancelling the others.
     * This scope is never cancelled, so its jobs outlive the caller that started them.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun getAllCharacters(): Flow<List<Character>> = dao.getAll().map { list -> list.map { it.toDomain() } }
    fun getUserCharacters(): Flow<List<Character>> = dao.getUserCharacters().map { list -> list.map { it.toDomain() } }
    val publishedCharacters: Flow<List<Character>> get() = dao.getPublished().map { list -> list.map { it.toDomain() } }
    fun searchCharacters(query: String): Flow<List<Character>> = dao.searchCharacters(query).map { list -> list.map { it.toDomain() } }

    suspend fun getCharacterById(id: String): Character? = dao.getById(id)?.toDomain()

    suspend fun insertCharacter(character: Character) = dao.insert(character.toEntity())
    suspend fun updateCharacter(character: Character) = dao.update(character.toEntity())
    suspend fun deleteCharacter(character: Character) {
        // The Room row is removed first. A cloud or storage cleanup failure is only logged, so
        // deletion still succeeds locally. The cloud row is unpublished, so a later fetch of the
        // published list does not restore the character.
        dao.delete(character.toEntity())
        runCatching {
            supabase.postgrest["characters"].update(SupabaseCharacterUnpublish(isPublished = false)) {
                filter { eq("id", character.id) }
            }
        }.onFailure { e -> Log.w("CharacterRepository", "deleteCharacter: cloud unpublish failed: ${e.message}") }
        // Clean up cloud images for deleted character
        runCatching { storageRepository.deleteCharacterImages(character.id) }
            .onFailure { e -> Log.w("CharacterRepository", "deleteCharacter: storage cleanup failed: ${e.message}") }
    }

    /**
     * Silently pre-uploads a character's local images to Supabase Storage.
     * Runs fire-and-forget on IO scope — does NOT mark character as published.
     * Updates Room with the cloud URLs when they changed.
     */
    fun schedulePreUpload(char: Character) {
        scope.launch {
            val isLoggedIn = userPrefs.isLoggedIn.first()
            val isGuest = userPrefs.isGuest.first()
            // Guests and signed-out users never upload. Each flag is read from its first emission
            // only.
            if (!isLoggedIn || isGuest) return@launch
            try {
                val resolved = storageRepository.resolveLocalUris(char)
                // Only update Room if URLs actually changed (i.e. upload succeeded)
                if (resolved.avatarUri != char.avatarUri || resolved.imageGallery != char.imageGallery) {
                    // Only the avatar and gallery come from the resolved copy. Every other field
                    // is written back as it was in the passed-in character.
                    updateCharacter(char.copy(avatarUri = resolved.avatarUri, imageGallery = resolved.imageGallery))
                }
            } catch (e: Throwable) {
                Log.w("CharacterRepository", "schedulePreUpload failed for ${char.id}: ${e.message}")
            }
        }
    }

    // SFW gate: ask the moderation service whether the character content is safe
    suspend fun checkSfwSafety(character: Character): Result<Boolean> = runCatching {
        val response = moderationApiService.checkSfw(
            ModerationCheckRequest(
                name = character.name,
                publicBio = character.publicBio,
                tags = character.tags,
                longDescription = character.longDescription,
                intro = character.intro,
                prologue = character.prologue,
                greeting = character.greeting
            )
        )
        // True means the service judged the content safe. Network or decoding errors become
        // Result.failure, never false.
        response.safe
    }

    suspend fun setDraft(characterId: String, isDraft: Boolean) = dao.setDraft(characterId, isDraft)
    suspend fun setBookmarked(characterId: String, bookmarked: Boolean) = dao.setBookmarked(characterId, bookmarked)
    fun getBookmarkedCharacters(): Flow<List<Character>> = dao.getBookmarkedCharacters().map { list -> list.map { it.toDomain() } }

    suspend fun duplicateCharacter(character: Character) {
        val entity = character.toEntity()
        // Ensure new ID for duplicated character
        val newId = java.util.UUID.randomUUID().toString()
        // Every field not listed is copied from the source. Both timestamps get the current time,
        // and the copy starts as a draft.
        val duplicatedEntity = entity.copy(
            id = newId,
            name = "${character.name} (Copy)",
            createdAt = System.currentTimeMillis(),
            lastModified = System.currentTimeMillis(),
            isDraft = true // Start as draft
        )
        dao.insert(duplicatedEntity)
    }

    /**
     * Publishes a character. For authenticated real accounts:
     *   1. Uploads local images to Supabase Storage → cloud URLs
     *   2. Upserts to Supabase with cloud URLs
     *   3. Updates local Room so future edits see cloud URLs
     */
    suspend fun publishCharacter(character: Character) {
        val userId = userPrefs.userId.first()
        val isGuest = userPrefs.isGuest.first()
        // A guest or a blank user id is rejected before any network call. The two message strings
        // tell this case apart from an expired session.
        if (isGuest || userId.isBlank()) {
            throw IllegalStateException("not_signed_in")
        }
        // Guard: verify live Supabase session before attempting any write
        if (supabase.auth.currentSessionOrNull() == null) {
            throw IllegalStateException("session_expired")
        }

        try {
            // Step 1: Upload local images → cloud URLs
            val resolved = storageRepository.resolveLocalUris(character)

            // When shareFullDefinition is false, the definition fields are sent as null both here
            // and inside data, so they are withheld from the cloud row.
            supabase.postgrest["characters"].upsert(
                SupabaseCharacterUpsert(
                    id = character.id,
                    userId = userId,
                    name = character.name,
                    publicBio = character.publicBio,
                    tags = character.tags,
                    avatarUri = resolved.avatarUri,
                    imageGallery = resolved.imageGallery,
                    isPublished = true,
                    isNsfw = character.isNsfw,
                    gender = character.gender,
                    greeting = character.greeting,
                    longDescription = if (character.shareFullDefinition) character.longDescription else null,
                    intro = if (character.shareFullDefinition) character.intro else null,
                    prologue = if (character.shareFullDefinition) character.prologue else null,
                    data = buildDataJson(resolved, shareDefinition = character.shareFullDefinition)
                )
            )
            // The draft flag is cleared even when no image URL changed. In that case the update
            // below does not run.
            dao.setDraft(character.id, false)
            // Update local Room with cloud image URLs
            if (resolved.avatarUri != character.avatarUri || resolved.imageGallery != character.imageGallery) {
                // The row is rebuilt from the character passed in. Any Room edits made to it
                // during the upload are overwritten.
                dao.update(
                    character.copy(
                        avatarUri = resolved.avatarUri,
                        isDraft = false,
                        imageGallery = resolved.imageGallery
                    ).toEntity()
                )
            }
            // Step 2: Background — batch-translate the published texts
            scope.launch { scheduleTranslation(resolved) }
        } catch (e: Exception) {
            // Every exception, including image upload failures, is recorded and then rethrown.
            // Callers still see the original error.
            FirebaseCrashlytics.getInstance().recordException(e)
            throw e
        }
    }

    /** Called after successful cloud upsert: batch-translates the character's texts */
    private suspend fun scheduleTranslation(character: Character) {
        try {
            val response = translateApiService.translateBatch(
                TranslateBatchRequest(
                    texts = TranslateBatchTexts(
                        name = character.name,
                        publicBio = character.publicBio,
                        tags = character.tags
                    ),
                    sourceLocale = "English",
                    // Target languages are sent as full language names, not locale codes
                    targetLocales = LOCALE_TO_LANGUAGE.values.toList()
                )
            )
            // Convert full-language-name keys back to locale codes for storage
            val translationsMap = response.translations.mapKeys { entry ->
                LOCALE_TO_LANGUAGE.entries.firstOrNull { it.value == entry.key }?.key
                    ?: entry.key   // fallback: keep original key if no reverse lookup
            }.mapValues { (_, fields) ->
                mapOf(
                    "name" to fields.name,
                    "publicBio" to fields.publicBio,
                    "tags" to fields.tags
                )
            }
            // The stored shape is {"<locale>": {"name": ..., "publicBio": ..., "tags": ...}}. A
            // language name with no reverse match stays as the key.
            val json = JSONObject(translationsMap.mapValues { JSONObject(it.value) }).toString()
            // Persist locally
            dao.setTranslations(character.id, json)
            // Persist to cloud so other devices can read them
            val translationsJson = Json.parseToJsonElement(json).jsonObject
            // Room is written before the cloud. If this update fails, the local translations
            // remain and the error is only logged.
            supabase.postgrest["characters"].update(
                SupabaseCharacterTranslationsUpdate(translations = translationsJson)
            ) {
                // The filter limits the update to this character's row.
                filter { eq("id", character.id) }
            }
            Log.d("CharacterRepository", "scheduleTranslation: stored translations for ${character.id}")
        } catch (e: Throwable) {
            Log.w("CharacterRepository", "scheduleTranslation failed for ${character.id}: ${e.message}")
        }
    }

    suspend fun unpublishCharacter(characterId: String) {
        // The cloud update runs first. If it throws, the local draft flag and the stored images
        // are left unchanged.
        supabase.postgrest["characters"].update(SupabaseCharacterUnpublish(isPublished = false)) {
            filter { eq("id", characterId) }
        }
        dao.setDraft(characterId, true)
        // Clean up cloud images from storage, unless the local row still shows them (publish and
        // pre-upload switch it to the cloud URLs).
        val row = dao.getById(characterId)
        if (listOfNotNull(row?.avatarUri, row?.imageGallery).none { it.contains(SupabaseClientProvider.supabaseUrl) })
            runCatching { storageRepository.deleteCharacterImages(characterId) }
                .onFailure { e -> Log.w("CharacterRepository", "unpublishCharacter: storage cleanup failed: ${e.message}") }
    }

    /**
     * The keys mirror the cloud columns in snake_case. The definition keys are always present and
     * hold null when not shared.
     */
    private fun buildDataJson(character: Character, shareDefinition: Boolean): JsonObject {
        val json = JSONObject().apply {
            put("name", character.name)
            put("public_bio", character.publicBio)
            put("tags", character.tags)
            put("gender", character.gender)
            put("is_nsfw", character.isNsfw)
            put("greeting", character.greeting)
            put("image_gallery", character.imageGallery)
            // An explicit JSON null keeps the avatar_uri key present when there is no avatar.
            put("avatar_uri", character.avatarUri ?: JSONObject.NULL)
            put("share_full_definition", shareDefinition)
            if (shareDefinition) {
                put("long_description", character.longDescription)
                put("intro", character.intro)
                put("prologue", character.prologue)
            } else {
                put("long_description", JSONObject.NULL)
                put("intro", JSONObject.NULL)
                put("prologue", JSONObject.NULL)
            }
        }
        // Convert JSONObject to kotlinx.serialization JsonObject
        return Json.parseToJsonElement(json.toString()).jsonObject
    }

    /**
     * Pushes the local published (non-draft, non-seed) characters to the Supabase cloud table.
     * Returns the count of characters synced.
     */
    suspend fun syncLocalCharactersToCloud(): Int {
        var count = 0
        // Only the current snapshot of the table is taken, not later updates.
        val localCharacters = dao.getAll().first()
        for (char in localCharacters) {
            if (char.isSeed || char.isDraft) continue // Don't sync seed characters or drafts
            // Each published character goes through publishCharacter again, so the cloud row
            // gets its local edits. Only successes are counted.
            runCatching { publishCharacter(char.toDomain()) }
                .onSuccess { count++ }
                .onFailure { e -> Log.w("CharacterRepository", "Sync failed for ${char.name}: ${e.message}") }
        }
        // The sync time is stored even when every character failed.
        userPrefs.setLastSyncedAt(System.currentTimeMillis())
        return count
    }

    /** Fetches all published characters from Supabase */
    suspend fun fetchPublishedCharacters(): List<Character> {
        val currentUserId = userPrefs.userId.first()
        // A failed fetch returns an empty list, the same result as when nothing is published.
        val all = runCatching {
            supabase.postgrest["characters"]
                .select { filter { eq("is_published", true) } }
                .decodeList<SupabaseCharacter>()
                .map { it.toDomain() }
        }
            .onFailure { e -> Log.w("CharacterRepository", "fetchPublishedCharacters failed: ${e.message}") }
            .getOrElse { emptyList() }
        // Restore this user's own published characters to Room.
        // Only inserts if not already present (preserves local edits).
        if (currentUserId.isNotBlank()) {
            // Only this user's characters are restored, and only when missing locally, so existing
            // Room rows keep their edits. A blank user id skips restoring entirely.
            all.filter { it.remoteUserId == currentUserId }.forEach { character ->
                runCatching {
                    val existing = dao.getById(character.id)
                    if (existing == null) {
                        dao.insert(character.toEntity())
                        Log.d("CharacterRepository", "fetchPublishedCharacters: restored own character '${character.name}' to Room")
                    }
                }.onFailure { e -> Log.w("CharacterRepository", "fetchPublishedCharacters: Room insert failed for ${character.id}: ${e.message}") }
            }
        }
        return all
    }
}
