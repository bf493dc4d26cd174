package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class OnShareFullDefinitionChangeReference(private val receiver: Any?) :
    Function1<Boolean, Unit> {
    /**
     * Same (Z)V shape as the NSFW toggle; renaming the target means updating the name string too.
     */
    override fun invoke(p0: Boolean) {
        (receiver as CharacterCreateViewModel).onShareFullDefinitionChange(p0)
    }
}
