/*
 * Defaults every field to an empty string, so an instance can omit any translated field.
 */
package app.selderix.android.data.remote

data class TranslatedFields(
  val name: String = "",
  val publicBio: String = "",
  val tags: String = "",
)
