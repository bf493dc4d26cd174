package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class OnNameChangeReference(private val receiver: Any?) :
    Function1<String, Unit> {
    /**
     * The name text reaches the view model with no trimming or length limit here.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).onNameChange(p0)
    }
}
