/*
 * Builds the subscription screen's state by merging the user's stored tier and founder flag with
 * the billing repository's products and billing state into one SubscriptionUiState stream.
 * Purchases return nothing, so the screen sees their outcome only as new values of these flows.
 */
package app.selderix.android.ui.screens

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.BillingRepository
import app.selderix.android.data.repository.BillingUiState
import app.selderix.android.data.repository.UserPreferencesRepository
import app.selderix.android.domain.model.SubscriptionProduct
import app.selderix.android.domain.model.SubscriptionTier
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class SubscriptionViewModel @Inject constructor(
    private val billingRepository: BillingRepository,
    private val userPrefs: UserPreferencesRepository
) : ViewModel() {

    /**
     * combine emits only after all four sources have emitted once, with subscribers seeing the
     * default SubscriptionUiState until then. Collection stops 5 seconds after the last subscriber
     * leaves, so a brief configuration change keeps it alive.
     */
    val uiState: StateFlow<SubscriptionUiState> = combine(
        userPrefs.subscriptionTier,
        userPrefs.isFounder,
        billingRepository.products,
        billingRepository.billingState
    ) { tier: SubscriptionTier, isFounder: Boolean, products: List<SubscriptionProduct>, billingState: BillingUiState ->
        SubscriptionUiState(
            currentTier = tier,
            isFounder = isFounder,
            products = products,
            billingState = billingState
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = SubscriptionUiState()
    )

    fun purchase(activity: Activity, product: SubscriptionProduct) {
        billingRepository.launchPurchaseFlow(activity, product)
    }
}
