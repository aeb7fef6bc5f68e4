package com.calnodor.to.imagegen.ui.purchase.SubPurchaseManager

import android.app.Activity
import android.util.Log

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

/**
 * Wraps the Play Billing client for the purchase screen. Billing answers may arrive on a
 * background thread, so the callback has to move to the main thread before touching views.
 */
class SubPurchaseManager(
    activity: Activity,
    private val subscriptionIds: List<String>,
    private val inAppIds: List<String>,
    private val callback: SubPurchaseCallback
) {
    interface SubPurchaseCallback {
        fun onSubscriptionsLoaded(products: List<ProductDetails>)
        fun onInAppProductsLoaded(products: List<ProductDetails>)
        fun onPurchaseSuccess(purchase: Purchase)
        fun onPurchaseAcknowledged()
        fun onPurchaseFailedUnDismissable(message: String)
        fun onPurchaseFailed(message: String)
        fun onRestoreSuccess(purchase: Purchase)
        fun onRestoreFailed(message: String)
    }

    private val TAG = "LOG_SPM"

    @Volatile private var subscriptions: List<ProductDetails> = emptyList()
    @Volatile private var inAppProducts: List<ProductDetails> = emptyList()

    /**
     * Also receives the errors of launchBillingFlow: the library posts every failed launch here
     * with a null list, so the launch functions do not report them a second time.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { result, purchases ->
        Log.i(TAG, "onPurchasesUpdated: ${result.responseCode} ${result.debugMessage}")
        when (result.responseCode) {
            BillingResponseCode.OK -> {
                if (purchases.isNullOrEmpty()) {
                    callback.onPurchaseFailed("No purchase was returned.")
                } else {
                    purchases.forEach { handlePurchase(it) }
                }
            }
            BillingResponseCode.USER_CANCELED -> callback.onPurchaseFailed("Purchase cancelled.")
            else -> callback.onPurchaseFailedUnDismissable(describe(result))
        }
    }

    private val billingClient: BillingClient = BillingClient.newBuilder(activity)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * A failed setup or a lost connection goes to onPurchaseFailed, which only hides the loading
     * overlay. Without a Play Store the setup fails synchronously inside this call.
     */
    fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                Log.i(TAG, "onBillingSetupFinished: ${result.responseCode} ${result.debugMessage}")
                if (result.responseCode == BillingResponseCode.OK) {
                    queryProducts(ProductType.SUBS, subscriptionIds)
                    queryProducts(ProductType.INAPP, inAppIds)
                } else {
                    callback.onPurchaseFailed(describe(result))
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.i(TAG, "onBillingServiceDisconnected")
                callback.onPurchaseFailed("Disconnected from Google Play.")
            }
        })
    }

    /** A failed query still reports an empty list, so the screen leaves its loading state. */
    private fun queryProducts(type: String, ids: List<String>) {
        if (ids.isEmpty()) return
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(ids.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(type)
                    .build()
            })
            .build()
        billingClient.queryProductDetailsAsync(params) { result, details ->
            Log.i(TAG, "queryProducts $type: ${result.responseCode} ${result.debugMessage}")
            val products = if (result.responseCode == BillingResponseCode.OK) details else emptyList()
            if (type == ProductType.SUBS) {
                subscriptions = products
                callback.onSubscriptionsLoaded(products)
            } else {
                inAppProducts = products
                callback.onInAppProductsLoaded(products)
            }
        }
    }

    /** Null until the in-app products have loaded, or when Play does not know the id. */
    fun getInAppProductById(productId: String): ProductDetails? =
        inAppProducts.firstOrNull { it.productId == productId }

    /**
     * Several base plans can live in one subscription product, so the same ProductDetails may be
     * returned for different base plan ids.
     */
    fun getSubscriptionByBasePlanId(basePlanId: String): ProductDetails? =
        subscriptions.firstOrNull { product ->
            product.subscriptionOfferDetails?.any { it.basePlanId == basePlanId } == true
        }

    /**
     * Buys the base plan itself (the offer without an offer id) when there is one, otherwise the
     * first offer of that base plan.
     */
    fun launchSubscriptionPurchase(
        activity: Activity,
        productDetails: ProductDetails,
        basePlanId: String
    ) {
        val offers = productDetails.subscriptionOfferDetails.orEmpty().filter { it.basePlanId == basePlanId }
        val offer = offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull()
        if (offer == null) {
            callback.onPurchaseFailedUnDismissable("This plan is not available right now.")
            return
        }
        launch(
            activity,
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offer.offerToken)
                .build()
        )
    }

    fun launchInAppPurchase(activity: Activity, productDetails: ProductDetails) {
        // A subscription here would need an offer token, and building its params would throw.
        if (productDetails.productType != ProductType.INAPP) {
            callback.onPurchaseFailedUnDismissable("This item is not available right now.")
            return
        }
        launch(
            activity,
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )
    }

    private fun launch(activity: Activity, params: BillingFlowParams.ProductDetailsParams) {
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build()
        val result = billingClient.launchBillingFlow(activity, flowParams)
        Log.i(TAG, "launchBillingFlow: ${result.responseCode} ${result.debugMessage}")
    }

    /** A pending purchase is not paid yet, so it is only reported to the user. */
    private fun handlePurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> callback.onPurchaseSuccess(purchase)
            Purchase.PurchaseState.PENDING -> callback.onPurchaseFailedUnDismissable(
                "Your payment is pending. The purchase completes once Google Play confirms it."
            )
            else -> callback.onPurchaseFailed("Purchase is in an unknown state.")
        }
    }

    /**
     * Play refunds a purchase that stays unacknowledged for three days. An acknowledge failure is
     * only logged, because the server verification runs alongside and owns the loading state.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        if (purchase.isAcknowledged) {
            callback.onPurchaseAcknowledged()
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient.acknowledgePurchase(params) { result ->
            Log.i(TAG, "acknowledgePurchase: ${result.responseCode} ${result.debugMessage}")
            if (result.responseCode == BillingResponseCode.OK) {
                callback.onPurchaseAcknowledged()
            }
        }
    }

    /**
     * Queries owned subscriptions and in-app products, then reports each PURCHASED one to
     * onRestoreSuccess. onRestoreFailed is called once, only when nothing was found.
     */
    fun restorePurchases() {
        val types = listOf(ProductType.SUBS, ProductType.INAPP)
        val found = mutableListOf<Purchase>()
        var failure: BillingResult? = null
        var remaining = types.size
        types.forEach { type ->
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            billingClient.queryPurchasesAsync(params) { result, purchases ->
                Log.i(TAG, "restorePurchases $type: ${result.responseCode} ${result.debugMessage}")
                val done = synchronized(found) {
                    if (result.responseCode == BillingResponseCode.OK) {
                        found += purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    } else {
                        failure = result
                    }
                    --remaining == 0
                }
                if (!done) return@queryPurchasesAsync
                when {
                    found.isNotEmpty() -> found.forEach { callback.onRestoreSuccess(it) }
                    failure != null -> callback.onRestoreFailed(describe(failure!!))
                    else -> callback.onRestoreFailed("No previous purchases were found.")
                }
            }
        }
    }

    fun release() {
        billingClient.endConnection()
    }

    private fun describe(result: BillingResult): String = when (result.responseCode) {
        BillingResponseCode.BILLING_UNAVAILABLE -> "Google Play billing is not available on this device."
        BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingResponseCode.SERVICE_DISCONNECTED,
        BillingResponseCode.NETWORK_ERROR -> "Could not reach Google Play. Please try again."
        BillingResponseCode.ITEM_ALREADY_OWNED -> "You already own this item. Use Restore to activate it."
        BillingResponseCode.ITEM_UNAVAILABLE -> "This item is not available right now."
        else -> "Purchase failed (code ${result.responseCode}). ${result.debugMessage}".trim()
    }
}
