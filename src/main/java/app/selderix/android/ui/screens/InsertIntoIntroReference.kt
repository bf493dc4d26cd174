package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class InsertIntoIntroReference(private val receiver: Any?) :
    Function1<String, Unit> {
    /**
     * Only the text to insert is passed; this forwarder does not decide where it lands.
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).insertIntoIntro(p0)
    }
}
