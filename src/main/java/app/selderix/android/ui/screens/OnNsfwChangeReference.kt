package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class OnNsfwChangeReference(private val receiver: Any?) :
    Function1<Boolean, Unit> {
    /**
     * The descriptor (Z)V names a primitive boolean, so the Boolean is unboxed for the call.
     */
    override fun invoke(p0: Boolean) {
        (receiver as CharacterCreateViewModel).onNsfwChange(p0)
    }
}
