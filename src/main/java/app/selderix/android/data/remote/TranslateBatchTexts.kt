/*
 * Groups name, public bio and tags, each one string, for a single translation request.
 */
package app.selderix.android.data.remote

data class TranslateBatchTexts(
  val name: String,
  val publicBio: String,
  val tags: String,
)
