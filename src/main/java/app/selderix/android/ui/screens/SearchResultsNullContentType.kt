package app.selderix.android.ui.screens

/**
 * Default content type for search result rows: always none.
 */
object SearchResultsNullContentType : Function1<Any, Nothing?> {
    /**
     * Null for every row lets all rows share one reuse pool.
     */
    override fun invoke(item: Any): Nothing? = null
}
