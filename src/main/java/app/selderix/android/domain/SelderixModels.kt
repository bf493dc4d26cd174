/*
 * Holds the model identifiers for three backends: Groq, OpenRouter, and on-device LiteRT-LM files,
 * with DEFAULT pointing at a Groq id. isOpenRouterModel chooses the backend from a fixed list of
 * id prefixes. Local ids are file names, and each one keys three parallel maps for the download
 * source, the size in megabytes and the label shown to the user, so a new local model needs an
 * entry in all three.
 */
package app.selderix.android.domain

object SelderixModels {
    const val LOCAL = "local"

    // ── Groq ──────────────────────────────────────────────────────
    const val GROQ_FAST        = "llama-3.1-8b-instant"             // Lightning fast
    /**
     * This id and the qwen one contain a slash, but their prefixes are not in isOpenRouterModel's
     * list, so they are not treated as OpenRouter ids.
     */
    const val GROQ_LIGHT       = "meta-llama/llama-4-scout-17b-16e-instruct" // Cheap & fast
    const val GROQ_CREATIVE    = "llama-3.3-70b-versatile"          // 70B, solid
    const val GROQ_FALLBACK    = "qwen/qwen3-32b"                   // Reasoning fallback

    // ── OpenRouter ─────────────────────────────────────────────────
    const val OR_FAST          = "deepseek/deepseek-v4-flash-20260423"                   // Fast
    const val OR_GEMINI_FLASH  = "google/gemini-3-flash-preview"          // Gemini Flash, fast
    const val OR_GEMINI_PRO    = "google/gemini-3.1-pro-preview" // Gemini Pro
    const val OR_GEMINI_FAST   = "google/gemini-3.5-flash"               // Gemini Flash latest
    const val OR_CREATIVE      = "deepseek/deepseek-v3.2-20251201"                         // DeepSeek v3.2
    const val OR_PREMIUM       = "anthropic/claude-sonnet-4-6"      // Claude Sonnet 4.6
    const val OR_NSFW          = "thedrummer/cydonia-24b-v4.1"                    // NSFW specialist
    /**
     * This holds the same string as OR_FAST, so the two compare equal.
     */
    const val OR_FALLBACK      = "deepseek/deepseek-v4-flash-20260423"                   // Balanced fallback
    const val OR_DEEPSEEK_PRO  = "deepseek/deepseek-v4-pro"                       // DeepSeek V4 Pro
    /**
     * The ":free" suffix does not affect routing, because the id still starts with "deepseek/".
     */
    const val OR_DEEPSEEK_FREE = "deepseek/deepseek-v4-flash:free"          // Free tier

    // ── Local Models (LiteRT-LM format) ───────────────────────────
    const val LOCAL_GEMMA3_1B  = "gemma3-1b-it.litertlm"
    const val LOCAL_GEMMA3_4B  = "gemma3-4b-it.litertlm"
    const val LOCAL_GEMMA4_E2B = "gemma4-e2b-it.litertlm"
    const val LOCAL_PHI4_MINI  = "phi4-mini-it.litertlm"

    /**
     * isOpenRouterModel(DEFAULT) is false because the value has no listed prefix.
     */
    const val DEFAULT = GROQ_CREATIVE  // Primary cloud default

    // ── Routing Helpers ───────────────────────────────────────────
    fun isOpenRouterModel(modelId: String) =
        modelId.startsWith("deepseek/") ||
        modelId.startsWith("anthropic/") ||
        modelId.startsWith("thedrummer/") ||
        modelId.startsWith("openai/") ||
        modelId.startsWith("google/")

    // ── Local Model Download URLs ─────────────────────────────────
    val LOCAL_MODEL_URLS = mapOf(
        LOCAL_GEMMA3_1B  to "https://huggingface.co/litert-community/Gemma3-1B-IT/resolve/main/gemma3-1b-it.litertlm",
        LOCAL_GEMMA3_4B  to "https://huggingface.co/litert-community/Gemma3-4B-IT/resolve/main/gemma3-4b-it.litertlm",
        LOCAL_GEMMA4_E2B to "https://huggingface.co/litert-community/Gemma4-E2B-IT/resolve/main/gemma4-e2b-it.litertlm",
        LOCAL_PHI4_MINI  to "https://huggingface.co/litert-community/Phi4-Mini-IT/resolve/main/phi4-mini-it.litertlm"
    )

    /**
     * Lookups with a cloud id return null, since only the four local file names are keys.
     */
    val LOCAL_MODEL_SIZES_MB = mapOf(
        LOCAL_GEMMA3_1B  to 900,
        LOCAL_GEMMA3_4B  to 2500,
        LOCAL_GEMMA4_E2B to 1500,
        LOCAL_PHI4_MINI  to 2300
    )

    /**
     * The size text in each label repeats the number in LOCAL_MODEL_SIZES_MB, so changing one
     * means changing the other. For example, 2500 MB appears here as 2.5GB.
     */
    val LOCAL_MODEL_DISPLAY_NAMES = mapOf(
        LOCAL_GEMMA3_1B  to "Gemma 3 1B (Fast, 900MB)",
        LOCAL_GEMMA3_4B  to "Gemma 3 4B (Balanced, 2.5GB)",
        LOCAL_GEMMA4_E2B to "Gemma 4 E2B (Best, 1.5GB)",
        LOCAL_PHI4_MINI  to "Phi-4 Mini (Smart, 2.3GB)"
    )
}
