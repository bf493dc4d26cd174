package app.selderix.android.data.repository

import app.selderix.android.data.local.ScenarioEntity
import app.selderix.android.data.remote.dto.SupabaseScenario
import app.selderix.android.domain.model.Scenario

/**
 * File-private, so other repository files can declare their own TAG.
 */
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
 * Copies every field unchanged, unlike the remote mapper, which fills castIds, draft state and
 * timestamps with fixed defaults.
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
