package app.selderix.android.ui.screens

@Suppress("ClassName")
class ContentTypeLookup(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(p0: Int) : Any? {
        // Looks up the item at position p0 and returns its content type, which may be null.
        return contentType.invoke(items[p0])
    }
}
