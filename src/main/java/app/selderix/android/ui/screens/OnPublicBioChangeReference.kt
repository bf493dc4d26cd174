package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class OnPublicBioChangeReference(private val receiver: Any?) :
    Function1<String, Unit> {
    /**
     * A wrong receiver type fails here, at call time, not when the reference is built.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).onPublicBioChange(p0)
    }
}
