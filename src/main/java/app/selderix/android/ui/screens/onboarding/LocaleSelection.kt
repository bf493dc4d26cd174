/*
 * Passes the chosen option's tag to the view model as the locale.
 */
package app.selderix.android.ui.screens.onboarding

fun selectLocale(viewModel: OnboardingViewModel, option: LocaleOption) = viewModel.setLocale(option.tag)
