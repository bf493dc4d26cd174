package app.selderix.android.ui.screens

@Suppress("ClassName")
class ItemKeyLookup(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(p0: Int) : Any? {
        // p0 must lie within 0 until items.size, or items[p0] throws before key runs.
        return key.invoke(items[p0])
    }
}
