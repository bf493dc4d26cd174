/*
 * Maps each string key to its translated name, public bio and tags.
 */
package app.selderix.android.data.remote

data class TranslateBatchResponse(
  val translations: Map<String, TranslatedFields>,
)
