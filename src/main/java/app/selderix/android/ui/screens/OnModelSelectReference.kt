package app.selderix.android.ui.screens

import app.selderix.android.domain.model.InferenceMode

// callable references
@Suppress("ClassName")
internal class OnModelSelectReference(private val receiver: Any?) :
    Function2<InferenceMode, String, Unit> {
    /**
     * Two arguments: the arity of 2 and the descriptor must list InferenceMode then String, in
     * this order.
     */
    override fun invoke(p0: InferenceMode, p1: String) {
        (receiver as CharacterCreateViewModel).onModelSelect(p0, p1)
    }
}
