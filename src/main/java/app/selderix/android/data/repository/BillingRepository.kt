/*
 * Connects the Play Billing client to app state. startConnection connects once, then queryProducts
 * fills productDetails and products, billingState becomes Ready, and refreshPurchases reconciles
 * the stored tier. Store results from onPurchasesUpdated and from refreshPurchases both pass
 * through grantedTier, which acknowledges purchases when needed. setTier then stores the tier with
 * the highest ordinal in UserPreferencesRepository. launchPurchaseFlow depends on productDetails
 * from queryProducts, so before setup has loaded them it logs and returns without opening the
 * store. All background work runs in one SupervisorJob scope on Dispatchers.IO.
 */
package app.selderix.android.data.repository

import android.app.Activity
import android.content.Context
import android.util.Log
import app.selderix.android.domain.model.PurchaseState
import app.selderix.android.domain.model.SelderixPurchase
import app.selderix.android.domain.model.SubscriptionProduct
import app.selderix.android.domain.model.SubscriptionTier
import app.selderix.android.util.SelderixAnalytics
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "BillingRepository"

/**
 * Google Play Billing for the PLUS and PRO subscriptions.
 *
 * MainViewModel starts the connection. Once the store answers, the products are loaded and the
 * stored subscription tier follows the active purchases (FREE when there is none). A purchase
 * grants its tier only when it is PURCHASED (not pending) and acknowledged. When the store refuses
 * (e.g. BILLING_UNAVAILABLE where there is no Play Store), billingState turns Error and the tier
 * stays as it is.
 */
@Singleton
class BillingRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userPrefs: UserPreferencesRepository
) : PurchasesUpdatedListener {

    /**
     * With SupervisorJob, one failed launch does not cancel the scope, so later billing callbacks
     * can still start work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The repository is its own PurchasesUpdatedListener, so every purchase result arrives in
     * onPurchasesUpdated. Pending purchases are enabled for one-time products.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Sorted by tier ordinal. It stays empty until queryProducts succeeds and keeps its previous
     * value if a later query fails.
     */
    private val _products = MutableStateFlow<List<SubscriptionProduct>>(emptyList())
    val products: StateFlow<List<SubscriptionProduct>> = _products.asStateFlow()

    /**
     * Starts as Loading. It becomes Ready after the first product query has run, even a failed
     * one, and becomes Error when setup fails or the service disconnects.
     */
    private val _billingState = MutableStateFlow<BillingUiState>(BillingUiState.Loading)
    val billingState: StateFlow<BillingUiState> = _billingState.asStateFlow()

    /** Store details by product id; the purchase flow needs them. */
    @Volatile private var productDetails: Map<String, ProductDetails> = emptyMap()

    fun startConnection() {
        // Returning early when the client is ready means repeated calls don't start a second
        // connection attempt.
        if (billingClient.isReady) return
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingResponseCode.OK) {
                    // Products load before Ready is set, so a UI that sees Ready normally finds
                    // productDetails already filled for launchPurchaseFlow.
                    scope.launch {
                        queryProducts()
                        _billingState.value = BillingUiState.Ready
                        refreshPurchases()
                    }
                } else {
                    Log.w(TAG, "Billing setup failed: ${result.responseCode} ${result.debugMessage}")
                    // A blank debug message is replaced with text that carries the numeric code,
                    // e.g. code 3 gives "Billing unavailable (3)".
                    _billingState.value = BillingUiState.Error(
                        result.debugMessage.ifBlank { "Billing unavailable (${result.responseCode})" }
                    )
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.w(TAG, "Billing service disconnected")
                // Nothing here reconnects. billingState stays Error until startConnection is
                // called again and setup succeeds.
                _billingState.value = BillingUiState.Error("Billing service disconnected")
            }
        })
    }

    /**
     * Takes the cached details and the first subscription offer's token. If either is missing, it
     * logs and returns. The analytics tap is logged before that check, so it also counts attempts
     * that open nothing.
     */
    fun launchPurchaseFlow(activity: Activity, product: SubscriptionProduct) {
        SelderixAnalytics.logPaywallPurchaseTapped(product.tier.name)
        val details = productDetails[product.productId]
        val offerToken = details?.subscriptionOfferDetails?.firstOrNull()?.offerToken
        if (details == null || offerToken == null) {
            Log.w(TAG, "launchPurchaseFlow: no store details for ${product.productId}")
            return
        }
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .build()
        // Only a failure to open the flow is handled here; the purchase result comes later through
        // onPurchasesUpdated.
        val result = billingClient.launchBillingFlow(activity, params)
        if (result.responseCode != BillingResponseCode.OK) {
            Log.w(TAG, "launchBillingFlow failed: ${result.responseCode} ${result.debugMessage}")
        }
    }

    /** The store's answer to a purchase flow. */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // OK stores the highest-ordinal granted tier and changes nothing when no purchase
        // qualifies. For example, a PURCHASED, acknowledged PLUS together with a PENDING PRO
        // stores PLUS. ITEM_ALREADY_OWNED instead reconciles from the store's full purchase list.
        when (result.responseCode) {
            BillingResponseCode.OK -> scope.launch {
                purchases.orEmpty().mapNotNull { grantedTier(it) }.maxByOrNull { it.ordinal }?.let { setTier(it) }
            }
            BillingResponseCode.ITEM_ALREADY_OWNED -> scope.launch { refreshPurchases() }
            BillingResponseCode.USER_CANCELED -> Log.d(TAG, "Purchase canceled by the user")
            else -> Log.w(TAG, "Purchase failed: ${result.responseCode} ${result.debugMessage}")
        }
    }

    /**
     * Requests SUBS details for every id in PRODUCT_TIERS. On failure, both productDetails and
     * _products keep their previous values.
     */
    private suspend fun queryProducts() {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                PRODUCT_TIERS.keys.map { id ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType(ProductType.SUBS)
                        .build()
                }
            )
            .build()
        val result = billingClient.queryProductDetails(params)
        if (result.billingResult.responseCode != BillingResponseCode.OK) {
            Log.w(TAG, "queryProductDetails failed: ${result.billingResult.debugMessage}")
            return
        }
        // productDetails keeps every returned detail by id, while products drops entries that have
        // no known tier or no pricing phase.
        val details = result.productDetailsList.orEmpty()
        productDetails = details.associateBy { it.productId }
        _products.value = details.mapNotNull { it.toSubscriptionProduct() }.sortedBy { it.tier.ordinal }
    }

    /** The tier of the active subscriptions the store reports, FREE when there is none. */
    private suspend fun refreshPurchases() {
        // Unlike onPurchasesUpdated, this stores FREE when no purchase qualifies, so a report with
        // no qualifying purchase resets the stored tier. A failed query leaves the tier as it is.
        val result = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(ProductType.SUBS).build()
        )
        if (result.billingResult.responseCode != BillingResponseCode.OK) {
            Log.w(TAG, "queryPurchases failed: ${result.billingResult.debugMessage}")
            return
        }
        val tier = result.purchasesList.mapNotNull { grantedTier(it) }.maxByOrNull { it.ordinal }
        setTier(tier ?: SubscriptionTier.FREE)
    }

    /**
     * The tier a purchase grants: a known product in state PURCHASED, acknowledged (here, if the
     * store has not yet been told). Pending, unknown or unacknowledgeable purchases grant nothing.
     */
    private suspend fun grantedTier(purchase: Purchase): SubscriptionTier? {
        // A purchase whose product ids include none from PRODUCT_TIERS grants nothing.
        val p = purchase.toSelderixPurchase() ?: return null
        if (p.purchaseState != PurchaseState.PURCHASED) return null
        // The first path that sees an unacknowledged purchase acknowledges it. If that fails, the
        // purchase grants nothing now, and because isAcknowledged stays false, the next refresh or
        // update tries again.
        if (!p.isAcknowledged) {
            val ack = billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(p.purchaseToken).build()
            )
            if (ack.responseCode != BillingResponseCode.OK) {
                Log.w(TAG, "acknowledgePurchase failed for ${p.productId}: ${ack.responseCode} ${ack.debugMessage}")
                return null
            }
        }
        return p.tier
    }

    /**
     * Reads the tier before and after the write, so the analytics event fires only when the stored
     * value actually changed; writing the same tier again logs nothing.
     */
    private suspend fun setTier(tier: SubscriptionTier) {
        val from = userPrefs.subscriptionTier.first()
        userPrefs.setSubscriptionTier(tier)
        val to = userPrefs.subscriptionTier.first()
        if (from != to) SelderixAnalytics.logSubscriptionChanged(from.name, to.name)
    }

    private fun Purchase.toSelderixPurchase(): SelderixPurchase? {
        // Picks the first of the purchase's product ids that PRODUCT_TIERS knows, so getValue
        // below cannot miss. Any Play state other than PURCHASED or PENDING becomes UNSPECIFIED
        // and grants nothing.
        val productId = products.firstOrNull { it in PRODUCT_TIERS } ?: return null
        val state = when (purchaseState) {
            Purchase.PurchaseState.PURCHASED -> PurchaseState.PURCHASED
            Purchase.PurchaseState.PENDING -> PurchaseState.PENDING
            else -> PurchaseState.UNSPECIFIED
        }
        return SelderixPurchase(productId, purchaseToken, state, isAcknowledged, PRODUCT_TIERS.getValue(productId))
    }

    /** The base plan's recurring price is the last pricing phase of the first offer. */
    private fun ProductDetails.toSubscriptionProduct(): SubscriptionProduct? {
        // A product with no offer or no pricing phase is dropped from the list, though its details
        // stay in productDetails.
        val tier = PRODUCT_TIERS[productId] ?: return null
        val price = subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()
            ?: return null
        return SubscriptionProduct(
            productId = productId,
            title = name,
            description = description,
            formattedPrice = price.formattedPrice,
            priceMicros = price.priceAmountMicros,
            currencyCode = price.priceCurrencyCode,
            tier = tier
        )
    }

    /**
     * These keys are the only ids queried and the only purchases that map to a tier.
     */
    companion object {
        /** Play Console subscription product ids and the tier each one grants. */
        val PRODUCT_TIERS: Map<String, SubscriptionTier> = mapOf(
            "selderix_plus" to SubscriptionTier.PLUS,
            "selderix_pro" to SubscriptionTier.PRO
        )
    }
}
