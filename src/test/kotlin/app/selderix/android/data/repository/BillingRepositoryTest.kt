/*
 * Checks how BillingRepository settles the subscription tier under Robolectric, where no Play
 * store answers. Both tests share one TestGraph, whose context and preferences feed the repository
 * and are released in tearDown. The tier is read back from g.prefs.subscriptionTier. Billing
 * callbacks arrive through the main looper, so each test polls: it idles the Robolectric main
 * looper, waits 20 ms and checks again, inside a 5 second timeout that fails the test instead of
 * letting it hang.
 */
package app.selderix.android.data.repository

import android.os.Looper
import app.selderix.android.domain.model.SubscriptionTier
import app.selderix.android.testing.TestGraph
import app.selderix.android.ui.screens.SubscriptionViewModel
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingRepositoryTest {
    private val g = TestGraph()
    private val billing = BillingRepository(g.context, g.prefs)

    @After fun tearDown() = g.close()

    /** A subscription purchase as the store's listener hands it over; built here, in test code only. */
    private fun purchase(tier: SubscriptionTier, acknowledged: Boolean) = Purchase(
        """{"orderId":"GPA.${tier.name}","packageName":"${g.context.packageName}","productId":"${
            BillingRepository.PRODUCT_TIERS.entries.first { it.value == tier }.key
        }","purchaseTime":1,"purchaseState":0,"purchaseToken":"token-${tier.name}","acknowledged":$acknowledged,"autoRenewing":true}""",
        "test-signature"
    )

    @Test
    fun withoutAStoreBillingAnswersUnpaidAndTheTierStaysFree() = runBlocking {
        val vm = SubscriptionViewModel(billing, g.prefs)
        // The uiState flow is collected so its value keeps updating while the loop below reads it;
        // the job is cancelled afterwards so runBlocking can return.
        val collecting = launch { vm.uiState.collect {} }
        billing.startConnection()
        val state = withTimeout(5_000) {
            // The loop ends only once the connection attempt has reported an error, so the asserts
            // see the settled state rather than the initial one.
            while (vm.uiState.value.billingState !is BillingUiState.Error) {
                shadowOf(Looper.getMainLooper()).idle()
                kotlinx.coroutines.delay(20)
            }
            vm.uiState.value
        }
        collecting.cancel()
        assertEquals(SubscriptionTier.FREE, state.currentTier)
        assertTrue(state.products.isEmpty())
        // The stored preference is checked as well, so a failed connection must not write any
        // tier.
        assertEquals(SubscriptionTier.FREE, g.prefs.subscriptionTier.first())
    }

    @Test
    fun onlyAPaidAcknowledgedPurchaseMovesTheTier() = runBlocking {
        // The PRO purchase is not acknowledged and, with no store to acknowledge it, grants nothing.
        billing.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
            mutableListOf(purchase(SubscriptionTier.PRO, acknowledged = false), purchase(SubscriptionTier.PLUS, acknowledged = true))
        )
        val tier = withTimeout(5_000) {
            // Polls until the tier leaves FREE; the assert below then shows it moved to PLUS, the
            // acknowledged purchase, and not to PRO.
            while (g.prefs.subscriptionTier.first() == SubscriptionTier.FREE) {
                shadowOf(Looper.getMainLooper()).idle()
                kotlinx.coroutines.delay(20)
            }
            g.prefs.subscriptionTier.first()
        }
        assertEquals(SubscriptionTier.PLUS, tier)
    }
}
