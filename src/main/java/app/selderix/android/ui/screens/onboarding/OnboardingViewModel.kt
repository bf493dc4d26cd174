/*
 * Exposes stored onboarding preferences as state flows and writes each choice back to the
 * repository, logging an analytics step. Locale and gender setters launch coroutines and return at
 * once, while age verification and completion suspend so callers can wait before navigating.
 */
package app.selderix.android.ui.screens.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.util.SelderixAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val prefs: UserPreferencesRepository
) : ViewModel() {

    /**
     * Each flow shows its default until the repository emits and stops collecting five seconds
     * after the last subscriber leaves.
     */
    val isFounder: StateFlow<Boolean> = prefs.isFounder.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)
    val appLocale: StateFlow<String> = prefs.appLocale.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "en")
    val genderPreference: StateFlow<String> = prefs.genderPreference.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "everyone")

    fun setLocale(tag: String) {
        // The step event is logged only after setAppLocale finishes; the caller has already
        // returned by then.
        viewModelScope.launch {
            prefs.setAppLocale(tag)
            // Log onboarding language step
            SelderixAnalytics.logOnboardingStepCompleted("language_selected")
        }
    }

    fun setGenderPreference(pref: String) {
        viewModelScope.launch {
            prefs.setGenderPreference(pref)
            // Log onboarding gender step
            SelderixAnalytics.logOnboardingStepCompleted("gender_selected")
        }
    }

    suspend fun setAgeVerified() {
        prefs.setAgeVerified(true)
        SelderixAnalytics.logAgeVerificationPassed()
        // Log onboarding age step
        SelderixAnalytics.logOnboardingStepCompleted("age_verified")
    }

    suspend fun completeOnboarding() {
        // Log full onboarding funnel event
        SelderixAnalytics.logOnboardingCompleted(
            appLocale.value,
            genderPreference.value
        )
        SelderixAnalytics.logOnboardingStepCompleted("completed")
        // The completion flag is written last, after both analytics events.
        prefs.setOnboardingComplete()
    }
}
