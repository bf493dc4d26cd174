/*
 * Shows the subscription plans as a list: a founder card when it applies, the billing status, the
 * Free, Plus and Pro cards, and the fine print. The state comes from the view model. A founder
 * tier is treated as Pro when deciding which card is current, and each paid card looks up its
 * store product by tier. Buying goes through the view model with the current Activity. PlanCard
 * draws each card from the shared lambdas in SubscriptionScreenComposableSingletons.
 */
package app.selderix.android.ui.screens

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.BuildConfig
import app.selderix.android.R
import app.selderix.android.data.repository.BillingUiState
import app.selderix.android.domain.model.SubscriptionProduct
import app.selderix.android.domain.model.SubscriptionTier

/**
 * Founder card, then the Free, Plus and Pro plans with their features and store prices. The plan
 * held shows a disabled "current plan" button; the others buy through the store. While billing
 * loads, placeholders show; when the store refuses, its message shows and nothing can be bought.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionScreen(
    navController: NavController,
    viewModel: SubscriptionViewModel = hiltViewModel()
) {
    val s = SubscriptionScreenComposableSingletons
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The cast gives null when the context is not an Activity; then buy below does nothing, and no
    // purchase starts.
    val activity = LocalContext.current as? Activity
    // A founder tier counts as Pro, as the model routing treats it.
    val held = if (state.currentTier == SubscriptionTier.FOUNDER) SubscriptionTier.PRO else state.currentTier
    // Takes the first product with a matching tier, and gives null when the store returned none
    // for that tier.
    fun product(tier: SubscriptionTier) = state.products.firstOrNull { it.tier == tier }
    val buy: (SubscriptionProduct) -> Unit = { p -> activity?.let { viewModel.purchase(it, p) } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = s.titleText,
                navigationIcon = { IconButton(onClick = { navController.popBackStack() }, content = s.backIcon) },
            )
        }
    ) { padding ->
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.padding(padding).fillMaxSize(),
        ) {
            // The founder card depends only on isFounder, not on the billing state, so it also
            // shows while billing loads.
            if (state.isFounder) item(content = s.founderCard)
            // Loading adds placeholder boxes, Error adds a card with the store's message, and
            // Ready adds nothing here.
            when (val billing = state.billingState) {
                BillingUiState.Loading -> item(content = s.loadingPlaceholders)
                is BillingUiState.Error -> item {
                    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)) {
                        Text(billing.message, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onErrorContainer)
                    }
                }
                BillingUiState.Ready -> Unit
            }
            // The plan cards are hidden only while billing loads. In the Error state they still
            // render, and each paid card's price and button depend on whether products holds its
            // tier.
            if (state.billingState !is BillingUiState.Loading) {
                // Free has no product and no call to action, so when it is not the plan held, its
                // card ends after the features.
                item {
                    PlanCard(
                        R.string.subscription_free_title,
                        listOf(R.string.hub_model_free_1, R.string.hub_model_free_2, R.string.memory_tier_free),
                        held == SubscriptionTier.FREE, s.freeCurrentPlanButton, null, null, buy,
                    )
                }
                // takeIf yields null when the build flag is off, and listOfNotNull drops it, so
                // Plus lists four features with the flag on and three with it off.
                item {
                    PlanCard(
                        R.string.subscription_plus_title,
                        listOfNotNull(R.string.subscription_feature_everything_free, R.string.hub_model_plus_1,
                            R.string.hub_model_plus_2, R.string.hub_model_plus_3.takeIf { BuildConfig.NSFW_ENABLED }),
                        held == SubscriptionTier.PLUS, s.plusCurrentPlanButton, product(SubscriptionTier.PLUS), s.plusCtaText, buy,
                    )
                }
                item {
                    PlanCard(
                        R.string.subscription_pro_title,
                        listOf(R.string.subscription_feature_everything_plus, R.string.hub_model_pro_1, R.string.hub_model_pro_2),
                        held == SubscriptionTier.PRO, s.proCurrentPlanButton, product(SubscriptionTier.PRO), s.proCtaText, buy,
                    )
                }
            }
            // The fine print is always the last item, whatever the billing state.
            item(content = s.finePrint)
        }
    }
}

/**
 * One plan: title, price per month when the store has the product, features, then either the
 * disabled current-plan button or the call to action (enabled only with a store product).
 */
@Composable
private fun PlanCard(
    title: Int,
    features: List<Int>,
    isCurrent: Boolean,
    currentPlanButton: @Composable () -> Unit,
    product: SubscriptionProduct?,
    ctaLabel: (@Composable RowScope.() -> Unit)?,
    onBuy: (SubscriptionProduct) -> Unit,
) {
    // Features are string resources resolved here, so the lists above hold ids only.
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(stringResource(title), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            // The price line appears only when a product exists; Free, or a tier missing from the
            // store, shows no price.
            product?.let {
                Text("${it.formattedPrice} ${stringResource(R.string.subscription_per_month)}", style = MaterialTheme.typography.titleMedium)
            }
            features.forEach { BulletItem(stringResource(it)) }
            when {
                // isCurrent wins over the call to action, so the plan held never shows a buy
                // button even when it has a product.
                isCurrent -> currentPlanButton()
                // With no product the button is disabled, and the onClick guard repeats the check,
                // so onBuy never receives null.
                ctaLabel != null -> Button(
                    onClick = { product?.let(onBuy) }, enabled = product != null, modifier = Modifier.fillMaxWidth(), content = ctaLabel,
                )
            }
        }
    }
}
