/*
 * Completes onboarding, then calls onFinished only after that suspend call returns.
 */
package app.selderix.android.ui.screens.onboarding

suspend fun completeFeedbackAndFinish(viewModel: OnboardingViewModel, onFinished: () -> Unit) {
    viewModel.completeOnboarding()
    onFinished()
}
