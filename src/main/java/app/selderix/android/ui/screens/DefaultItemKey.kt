package app.selderix.android.ui.screens

// default-arguments impl objects
object DefaultItemKey : Function1<Any?, Nothing?> {
    override fun invoke(p0: Any?): Nothing? {
        // Returns null for every item, including null ones; no custom key is produced.
        return null
    }
}
