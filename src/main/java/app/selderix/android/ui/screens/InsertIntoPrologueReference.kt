package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class InsertIntoPrologueReference(private val receiver: Any?) :
    Function1<String, Unit> {
    /**
     * The name and descriptor strings identify insertIntoPrologue and must change together with
     * that method.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).insertIntoPrologue(p0)
    }
}
