package app.selderix.android.util

import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/**
 * [AppCompatDelegate.setApplicationLocales] for this app, whose activities are not AppCompat ones:
 * from API 33 AppCompat reaches the framework LocaleManager only through an AppCompat activity's
 * delegate and otherwise drops the call, so there the call goes to the LocaleManager itself.
 */
fun setApplicationLocales(context: Context, locales: LocaleListCompat) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.getSystemService(LocaleManager::class.java)?.applicationLocales = LocaleList.forLanguageTags(locales.toLanguageTags())
    } else {
        AppCompatDelegate.setApplicationLocales(locales)
    }
}
