package app.selderix.android.domain.usecase

/** Maps locale codes to English language names; anything else falls back to English. */
fun localeToLanguageName(locale: String): String = when (locale) {
    "ja" -> "Japanese"
    "zh-CN" -> "Simplified Chinese"
    "zh-TW" -> "Traditional Chinese"
    "ko" -> "Korean"
    "es" -> "Spanish"
    "de" -> "German"
    "vi" -> "Vietnamese"
    else -> "English"
}
