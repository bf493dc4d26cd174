package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class InsertIntoLongDescriptionReference(private val receiver: Any?) :
    Function1<String, Unit> {
    /**
     * The arity of 1 in the constructor must match the single String passed through here.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).insertIntoLongDescription(p0)
    }
}
