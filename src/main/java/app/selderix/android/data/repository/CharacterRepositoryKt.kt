/*
 * Converts characters between three shapes: the remote Supabase record, the local database entity
 * and the domain model. Remote records become domain characters with local-only settings filled
 * in. The entity and domain mappers copy field for field, writing the inference mode as its enum
 * name and parsing it back on read.
 */
package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterEntity
import app.selderix.android.data.remote.dto.SupabaseCharacter
import app.selderix.android.domain.SelderixModels
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.InferenceMode

/** Map a locale code to a full language name. */
internal val LOCALE_TO_LANGUAGE =
        mapOf(
                "ja" to "Japanese",
                "zh-CN" to "Chinese (Simplified)",
                "zh-TW" to "Chinese (Traditional)",
                "de" to "German",
                "es" to "Spanish",
                "vi" to "Vietnamese",
                "ko" to "Korean"
        )

private val TAG = "CharacterRepository"

/**
 * Each call stamps createdAt and lastModified with the current time and assigns AUTO mode, the
 * default model, and false for isDraft and isSeed, so mapping the same record twice gives
 * different timestamps.
 */
internal fun SupabaseCharacter.toDomain(): Character {
    // A null translations value becomes the text "{}", otherwise its toString form is kept.
    // shareFullDefinition is true only when the remote longDescription was present, even though a
    // null description is stored here as an empty string.
    return Character(
            id = id,
            name = name,
            longDescription = longDescription ?: "",
            intro = intro ?: "",
            prologue = prologue ?: "",
            greeting = greeting,
            createdAt = System.currentTimeMillis(),
            lastModified = System.currentTimeMillis(),
            inferenceMode = InferenceMode.AUTO,
            modelId = SelderixModels.DEFAULT,
            avatarUri = avatarUri,
            isDraft = false,
            tags = tags,
            isNsfw = isNsfw,
            imageGallery = imageGallery,
            isSeed = false,
            gender = gender,
            publicBio = publicBio,
            remoteUserId = userId,
            translations = translations?.toString() ?: "{}",
            shareFullDefinition = longDescription != null
    )
}

internal fun CharacterEntity.toDomain(): Character {
    return Character(
            id = id,
            name = name,
            longDescription = longDescription,
            intro = intro,
            prologue = prologue,
            greeting = greeting,
            createdAt = createdAt,
            lastModified = lastModified,
            // Unknown stored modes fall back to AUTO
            inferenceMode =
                    try {
                        // valueOf needs the exact, case-sensitive constant name that toEntity
                        // writes, so renaming or removing an enum constant makes older rows read
                        // back as AUTO.
                        InferenceMode.valueOf(inferenceMode)
                    } catch (e: IllegalArgumentException) {
                        InferenceMode.AUTO
                    },
            modelId = modelId,
            avatarUri = avatarUri,
            isDraft = isDraft,
            tags = tags,
            isNsfw = isNsfw,
            imageGallery = imageGallery,
            isSeed = isSeed,
            gender = gender,
            publicBio = publicBio,
            translations = translations,
            shareFullDefinition = shareFullDefinition,
            isBookmarked = isBookmarked
    )
}

/**
 * The mode is stored by its enum name, the form the entity mapper parses back, and all other
 * fields are copied unchanged.
 */
internal fun Character.toEntity(): CharacterEntity {
    return CharacterEntity(
            id = id,
            name = name,
            longDescription = longDescription,
            intro = intro,
            prologue = prologue,
            greeting = greeting,
            createdAt = createdAt,
            lastModified = lastModified,
            inferenceMode = inferenceMode.name,
            modelId = modelId,
            avatarUri = avatarUri,
            isDraft = isDraft,
            tags = tags,
            isNsfw = isNsfw,
            imageGallery = imageGallery,
            isSeed = isSeed,
            gender = gender,
            publicBio = publicBio,
            translations = translations,
            shareFullDefinition = shareFullDefinition,
            isBookmarked = isBookmarked
    )
}
