package app.selderix.android.ui.screens

import androidx.annotation.StringRes

/**
 * Pairs a stored gender value with the string resource shown for it.
 */
internal data class GenderOption(val value: String, @param:StringRes val labelRes: Int)
