package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class OnAvatarUriChangeReference(private val receiver: Any?) :
    Function1<String, Unit> {
    /**
     * The avatar value goes straight through; an empty string is forwarded, not filtered.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).onAvatarUriChange(p0)
    }
}
