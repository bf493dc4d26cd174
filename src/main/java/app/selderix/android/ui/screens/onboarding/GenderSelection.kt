/*
 * Passes the chosen option's value to the view model's gender setter.
 */
package app.selderix.android.ui.screens.onboarding

fun selectGender(viewModel: OnboardingViewModel, option: GenderOption) = viewModel.setGenderPreference(option.value)
