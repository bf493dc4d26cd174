package app.selderix.android.ui.screens


// callable references
@Suppress("ClassName")
internal class InsertIntoGreetingReference(private val receiver: Any?) :
    Function1<String, Unit> {
    /**
     * Forwards the text unchanged; the name and descriptor strings above must keep naming
     * insertIntoGreeting(String).
     */
    override fun invoke(p0: String) {
        (receiver as CharacterCreateViewModel).insertIntoGreeting(p0)
    }
}
