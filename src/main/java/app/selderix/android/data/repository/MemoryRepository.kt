/*
 * Stores per-character memory summaries in the local DAO and caps how many each character may hold
 * according to the user's subscription tier. Reads map entities to domain objects. Both write
 * paths, saveMemory and summarizeAndSave, call canAddMemory first, which reads the current tier
 * and counts existing rows. summarizeAndSave sends trimmed messages to the summarize service and
 * inserts a non-blank result, logging any failure instead of throwing.
 */
package app.selderix.android.data.repository

import android.util.Log

import app.selderix.android.data.local.CharacterMemoryDao
import app.selderix.android.data.local.CharacterMemoryEntity
import app.selderix.android.data.remote.SummarizeApiService
import app.selderix.android.data.remote.dto.MessageDto
import app.selderix.android.data.remote.dto.SummarizeRequest
import app.selderix.android.domain.model.ChatMessage
import app.selderix.android.domain.model.SubscriptionTier
import app.selderix.android.util.SelderixAnalytics

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class MemoryRepository @Inject constructor(
    private val dao: CharacterMemoryDao,
    private val userPrefs: UserPreferencesRepository,
    private val summarizeApiService: SummarizeApiService,
) {
    companion object {
        private const val TAG = "MemoryRepository"
        private const val FREE_LIMIT  = 20
        private const val PLUS_LIMIT  = 100
        /**
         * Passed to getTopMemories so that at most this many memories are fetched for a prompt.
         */
        private const val PROMPT_LIMIT = 10
    }

    fun getMemoriesForCharacter(characterId: String): Flow<List<CharacterMemory>> =
        dao.getMemoriesForCharacter(characterId).map { list -> list.map(CharacterMemoryEntity::toDomain) }

    suspend fun getMemoriesForPrompt(characterId: String): List<CharacterMemory> =
        dao.getTopMemories(characterId, PROMPT_LIMIT).map(CharacterMemoryEntity::toDomain)

    suspend fun saveMemory(memory: CharacterMemory) {
        // When the character is at its limit, the memory is dropped without an error or return
        // value, so callers cannot tell it was skipped.
        if (!canAddMemory(memory.characterId)) return
        dao.insert(memory.toEntity())
    }

    /**
     * Summarize the given messages via the backend, save the result as a memory.
     * Silently skips if already at capacity. Non-fatal on failure.
     */
    suspend fun summarizeAndSave(
        characterId: String,
        characterName: String,
        userName: String,
        messages: List<ChatMessage>,
        turnStart: Int,
        turnEnd: Int,
    ) {
        if (!canAddMemory(characterId)) {
            Log.d(TAG, "Memory limit reached for $characterId — skipping")
            return
        }
        try {
            // Each message's content is cut to its first 500 characters before it is sent.
            val response = summarizeApiService.summarize(
                SummarizeRequest(
                    messages      = messages.map { MessageDto(it.role, it.content.take(500)) },
                    characterName = characterName,
                    userName      = userName,
                )
            )
            // A blank summary stores nothing and logs no analytics event.
            if (response.summary.isNotBlank()) {
                dao.insert(
                    CharacterMemory(
                        id          = UUID.randomUUID().toString(),
                        characterId = characterId,
                        conversationId = characterId,
                        summary     = response.summary,
                        turnStart   = turnStart,
                        turnEnd     = turnEnd,
                        createdAt   = System.currentTimeMillis(),
                        importance  = 1,
                    ).toEntity()
                )
                Log.d(TAG, "Memory saved for $characterId: ${response.summary.take(80)}")
                // The count is read after the insert, so it includes the memory just saved.
                SelderixAnalytics.logMemorySaved(characterId, dao.countForCharacter(characterId))
            }
        } catch (e: Throwable) {
            // Errors from the network call or the insert are logged here and not rethrown.
            Log.w(TAG, "summarizeAndSave failed for $characterId: ${e.message}")
        }
    }

    suspend fun clearMemoriesForCharacter(characterId: String) {
        dao.deleteAllForCharacter(characterId)
    }

    suspend fun countMemories(characterId: String): Int = dao.countForCharacter(characterId)

    private suspend fun canAddMemory(characterId: String): Boolean {
        // first() takes the tier value current at the moment of the call and does not keep
        // observing it.
        val tier  = userPrefs.getSubscriptionTier().first()
        val limit = when (tier) {
            SubscriptionTier.FREE               -> FREE_LIMIT
            SubscriptionTier.PLUS               -> PLUS_LIMIT
            SubscriptionTier.PRO,
            SubscriptionTier.FOUNDER            -> Int.MAX_VALUE
        }
        // Unlimited tiers return early and skip the count query.
        if (limit == Int.MAX_VALUE) return true
        // For example, a FREE character with 19 memories passes and reaches 20, but with 20
        // stored, 20 < 20 is false and the write is rejected.
        return dao.countForCharacter(characterId) < limit
    }
}
