/*
 * Moves characters between the repository and standalone JSON files. Export writes selected
 * character fields as indented JSON into the app's external files directory and returns a
 * FileProvider content URI that other apps can be granted access to. Import reads JSON from a
 * content URI, builds a new Character from it and inserts it through the repository, reporting
 * success as a Boolean.
 */
package app.selderix.android.domain.usecase

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.domain.SelderixModels
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.InferenceMode
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class CharacterExportImportUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: CharacterRepository
) {
    suspend fun exportCharacter(character: Character): Uri {
        // The id and seed flag are not exported, and import assigns both anew.
        val json = JSONObject().apply {
            put("name", character.name)
            put("intro", character.intro)
            put("prologue", character.prologue)
            put("greeting", character.greeting)
            put("longDescription", character.longDescription)
            put("tags", character.tags)
            put("isNsfw", character.isNsfw)
            put("inferenceMode", character.inferenceMode.name)
            put("modelId", character.modelId)
        }

        // Sanitize filename
        val safeName = character.name.replace(Regex("[^a-zA-Z0-9_]"), "_")
        // For example, "Ana Lee" becomes selderix_Ana_Lee_<millis>.selderix.json, and the
        // millisecond stamp keeps repeated exports of one name apart.
        val fileName = "selderix_${safeName}_${System.currentTimeMillis()}.selderix.json"
        val file = File(context.getExternalFilesDir(null), fileName)
        file.writeText(json.toString(2))

        // The authority must match a declared FileProvider whose paths cover this directory, or
        // getUriForFile throws.
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            file
        )
    }

    suspend fun importCharacter(uri: Uri): Boolean {
        return try {
            val inputStream = context.contentResolver.openInputStream(uri) ?: return false
            val jsonString = inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            val json = JSONObject(jsonString)

            // Only name is required, and a missing one throws JSONException, which becomes false.
            // Other text fields default to empty strings, and an unknown inferenceMode falls back
            // to AUTO.
            val character = Character(
                id = UUID.randomUUID().toString(),
                name = json.getString("name"),
                longDescription = json.optString("longDescription"),
                intro = json.optString("intro"),
                prologue = json.optString("prologue"),
                greeting = json.optString("greeting"),
                tags = json.optString("tags"),
                isNsfw = json.optBoolean("isNsfw", false),
                inferenceMode = try { InferenceMode.valueOf(json.optString("inferenceMode", "AUTO")) }
                    catch (_: Throwable) { InferenceMode.AUTO },
                modelId = json.optString("modelId", SelderixModels.DEFAULT),
                isSeed = false
            )
            // Insertion runs only after parsing succeeds, so a malformed file adds nothing.
            repository.insertCharacter(character)
            true
        } catch (_: Throwable) {
            false
        }
    }
}
