/*
 * Saves age verification, then calls onNext once that suspend call returns.
 */
package app.selderix.android.ui.screens.onboarding

suspend fun verifyAgeAndContinue(viewModel: OnboardingViewModel, onNext: () -> Unit) {
    viewModel.setAgeVerified()
    onNext()
}
