/*
 * Wraps viewModel.onModelSelect as a two-argument callback, passing mode and model in that order.
 */
package app.selderix.android.ui.screens

import app.selderix.android.domain.model.InferenceMode

internal class OnModelSelect(private val viewModel: CharacterEditViewModel) : (InferenceMode, String) -> Unit {
    override fun invoke(mode: InferenceMode, model: String) = viewModel.onModelSelect(mode, model)
}
