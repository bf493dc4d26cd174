package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class OnGenderChangeReference(private val receiver: Any?) :
    Function1<String, Unit> {
    /**
     * The receiver must be a CharacterCreateViewModel; any other value, including null, makes this
     * cast throw.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).onGenderChange(p0)
    }
}
