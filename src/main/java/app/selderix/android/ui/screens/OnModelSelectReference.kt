package app.selderix.android.ui.screens

import app.selderix.android.domain.model.InferenceMode

internal class OnModelSelectReference(private val viewModel: CharacterCreateViewModel) :
    Function2<InferenceMode, String, Unit> {
    /**
     * Two arguments, InferenceMode then String, in this order.
     */
    override fun invoke(mode: InferenceMode, model: String) {
        viewModel.onModelSelect(mode, model)
    }
}
