package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class OnTagsChangeReference(private val receiver: Any?) :
    Function1<String, Unit> {
    /**
     * Tags arrive as one raw String; nothing here splits or trims them.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).onTagsChange(p0)
    }
}
