/*
 * Pairs one set of texts with its source locale and every requested target locale.
 */
package app.selderix.android.data.remote

data class TranslateBatchRequest(
  val texts: TranslateBatchTexts,
  val sourceLocale: String,
  val targetLocales: List<String>,
)
