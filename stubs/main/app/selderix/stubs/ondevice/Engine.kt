// Stand-in for the on-device LLM engine library that runs LiteRT-LM (.litertlm) models. The real
// engine (native inference) can't be had here; this one reads the stand-in model files that the
// backend stand-in serves (line 1 `LITERTLM-STANDIN 1`, then `model=<file>`, `id=<model id>`) and
// computes each reply from the prompt. Only the calls LocalLlmEngine makes.
package app.selderix.stubs.ondevice

import java.io.File

class Engine private constructor(val modelId: String) {

    /**
     * `<Name> replies to "<last user turn>" [model=<model id> provider=on-device history=<n>]`,
     * Name from a line "You are <Name>." in the prompt, n the turns between the system turn and the last.
     */
    fun generate(prompt: String): String {
        val turns = TURN.findAll(prompt).map { it.groupValues[1] to it.groupValues[2].trim() }.toList()
        val name = Regex("""(?m)^You are (.+?)\.(\s|$)""").find(prompt)?.groupValues?.get(1) ?: "Assistant"
        val said = turns.lastOrNull { it.first == "user" }?.second.orEmpty()
        val history = turns.count { it.first != "system" } - 1
        return "$name replies to \"$said\" [model=$modelId provider=on-device history=$history]"
    }

    fun close() {}

    companion object {
        private const val MAGIC = "LITERTLM-STANDIN 1"
        private val TURN = Regex("""<start_of_turn>(\w+)\n([\s\S]*?)<end_of_turn>""")

        /** Loads a model file; throws when it is missing or not a model file. */
        fun load(path: String): Engine {
            val lines = File(path).bufferedReader().use { r -> List(3) { r.readLine().orEmpty() } }
            require(lines[0] == MAGIC) { "Not a LiteRT-LM model: $path" }
            return Engine(lines.firstOrNull { it.startsWith("id=") }?.removePrefix("id=") ?: File(path).name)
        }
    }
}
