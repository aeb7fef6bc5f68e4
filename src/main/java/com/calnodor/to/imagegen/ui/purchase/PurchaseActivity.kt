/*
 * Sells credit packs as one-time products and subscription plans on a two-page tabbed screen, then
 * has a server verify each completed purchase or restore. onCreate installs a fragment factory,
 * then setupViews wires the buttons, billingInit builds the purchase manager and connects it, and
 * setupTabLayout builds the pager. The fragment callbacks and the page listener all write the
 * shared selectedProductDetails, which tapPurchase reads to start a subscription or one-time
 * purchase flow. Manager callbacks fill prices into the fragments and pass successful purchases to
 * sendPurchaseTokenToServer, whose reply updates the stored user and shows a dialog that finishes
 * the activity when closed.
 */
package com.calnodor.to.imagegen.ui.purchase

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.material.tabs.TabLayout
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.VerifyPurchaseModel
import com.calnodor.to.imagegen.data.api.getRetrofit
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.data.verifyPurchaseResponseModel
import com.calnodor.to.imagegen.databinding.ActivityPurchaseBinding
import com.calnodor.to.imagegen.ui.purchase.SubPurchaseManager.SubPurchaseManager
import com.calnodor.to.imagegen.ui.purchase.fragments.PurchaseCreditFragment
import com.calnodor.to.imagegen.ui.purchase.fragments.PurchaseSubFragment
import com.calnodor.to.imagegen.ui.purchase.fragments.TabFragmentAdapter
import com.calnodor.to.imagegen.ui.settings.privacyPolicyLink
import com.calnodor.to.imagegen.ui.settings.termsOfServiceLink

import java.text.NumberFormat
import java.util.Currency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PurchaseActivity : AppCompatActivity() {
    companion object {
        /**
         * The subscription is one product, and its weekly and yearly plans are told apart by base
         * plan ID. Each credit pack is a separate one-time product. getInAppProductById and
         * getSubscriptionByBasePlanId look these exact strings up.
         */
        const val PRODUCT_ID_SUBSCRIPTION_PLANS = "ai_photo_plans"
        const val BASE_PLAN_ID_WEEKLY = "ai-photo-weekly"
        const val BASE_PLAN_ID_YEARLY = "ai-photo-yearly"
        const val PRODUCT_ID_STARTER_CREDIT = "starter.ai.photo.credits"
        const val PRODUCT_ID_PRO_CREDIT = "pro.ai.photo.credits"
        const val PRODUCT_ID_EPIC_CREDIT = "epic.ai.photo.credits"
    }
    /**
     * Set in onCreate before setupViews, billingInit and setupTabLayout, all of which use it.
     */
    lateinit var binding: ActivityPurchaseBinding
    var mTabs: TabLayout? = null
    /**
     * Width in pixels of one tab, computed after layout in setupTabLayout. It is 0 until then, so
     * scroll callbacks that come earlier place the indicator at a left margin of 24.
     */
    private var indicatorWidth = 0

    var mViewPager: ViewPager? = null
    var mIndicator: View? = null
    /**
     * Created in billingInit. The fragment callbacks, the page listener and the posted pager
     * runnable all call it, so they rely on billingInit having run before them.
     */
    lateinit var subPurchaseManager: com.calnodor.to.imagegen.ui.purchase.SubPurchaseManager.SubPurchaseManager

    /**
     * Product that tapPurchase buys. It stays null until a selection path assigns it, and while it
     * is null tapPurchase shows a toast instead of starting a purchase.
     */
    var selectedProductDetails: ProductDetails? = null
    /**
     * Remembered per page, so returning to the subscription tab restores the plan last picked
     * there.
     */
    private var SELECTED_SUB_PLAN = 1 // 0 = weekly, 1 = yearly
    private var SELECTED_CREDIT_PLAN = 0 //0 starter, 1 pro, 2 = epic
    /**
     * Built once with the activity, so the adapter and the fragment factory both hand out this
     * same instance with this callback. The callback receives the plan index and whether to buy at
     * once.
     */
    val creditFragment: PurchaseCreditFragment =
        PurchaseCreditFragment { plan, isDirect ->
            SELECTED_CREDIT_PLAN = plan
            // A plan index outside 0..2 is stored but leaves selectedProductDetails as it was.
            when (SELECTED_CREDIT_PLAN) {
                0 -> {
                    Log.i(
                        "LOG432",
                        subPurchaseManager.getInAppProductById(PRODUCT_ID_STARTER_CREDIT).toString() + ": "
                    )
                    selectedProductDetails =
                        subPurchaseManager.getInAppProductById(PRODUCT_ID_STARTER_CREDIT)
                }

                1 -> {
                    selectedProductDetails =
                        subPurchaseManager.getInAppProductById(PRODUCT_ID_PRO_CREDIT)
                }

                2 -> {
                    selectedProductDetails =
                        subPurchaseManager.getInAppProductById(PRODUCT_ID_EPIC_CREDIT)
                }
            }
            // A direct pick starts the purchase straight away. Otherwise the pick only selects the
            // plan until btnContinue is tapped.
            if (isDirect) {
                tapPurchase()
            }
        }

    /**
     * Same pattern as creditFragment, but a pick here only selects a plan and never starts a
     * purchase.
     */
    val subFragment: PurchaseSubFragment =
        PurchaseSubFragment { i -> // 0 = weekly, 1 = yearly
            SELECTED_SUB_PLAN = i
            // An index other than 0 or 1 is stored but selects no product here.
            when (SELECTED_SUB_PLAN) {
                0 -> {
                    Log.i(
                        "LOG432",
                        subPurchaseManager.getSubscriptionByBasePlanId(BASE_PLAN_ID_WEEKLY)
                            .toString() + ": "
                    )
                    selectedProductDetails =
                        subPurchaseManager.getSubscriptionByBasePlanId(BASE_PLAN_ID_WEEKLY)
                }

                1 -> {
                    selectedProductDetails =
                        subPurchaseManager.getSubscriptionByBasePlanId(BASE_PLAN_ID_YEARLY)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored pages are this activity's own fragments, which carry its plan callbacks.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Any other class name falls back to the default reflective construction.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
                PurchaseCreditFragment::class.java.name -> creditFragment
                PurchaseSubFragment::class.java.name -> subFragment
                else -> super.instantiate(classLoader, className)
            }
        }
        // The factory is set before this call because super.onCreate recreates saved fragments and
        // asks the factory for them.
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseBinding.inflate(layoutInflater)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        setContentView(binding.root)
        // Pads the root by the system bar insets, so content drawn edge to edge stays clear of the
        // status and navigation bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(binding.root.id)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // The default night mode applies to the whole app process, not only to this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        setupViews()
        // billingInit must run before setupTabLayout, because the listeners and the posted
        // runnable installed there call subPurchaseManager.
        billingInit()
        setupTabLayout()

        val extras = intent.extras
        if (extras != null) {
            // getInt gives 0 when the key is absent. The runnable posted in setupTabLayout runs
            // after onCreate returns and sets the page again from the stored user.
            val purchaseType = extras.getInt("purchase_type")
            mViewPager?.currentItem = purchaseType
        }

    }

    private fun setupTabLayout() {
        binding.relLoading.visibility = View.VISIBLE
        mTabs = binding.tab
        mIndicator = binding.indicator
        mViewPager = binding.viewPager

        // Adapter
        val adapter: TabFragmentAdapter = TabFragmentAdapter(supportFragmentManager)
        adapter.addFragment(creditFragment, "Credit")

        adapter.addFragment(subFragment, "Subscription")
        mViewPager?.adapter = adapter
        mTabs?.setupWithViewPager(mViewPager)


        // Indicator width
        mTabs?.post {
            val tabStripWidth: Int = mTabs!!.width
            indicatorWidth = tabStripWidth / mTabs!!.tabCount
            val layoutParams = mIndicator?.layoutParams as FrameLayout.LayoutParams
            // The indicator is 24 pixels narrower on each side than a tab. For example, 1080 px
            // across 2 tabs gives 540, and the indicator is 492 wide.
            layoutParams.width = indicatorWidth - (24*2)
            mIndicator?.layoutParams = layoutParams
        }

        // Change indicator position on page scroll
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Multiply positionOffset with indicatorWidth to get translation
                val marginLayoutParams = mIndicator?.layoutParams as FrameLayout.LayoutParams
                // Moves the indicator by whole pages plus the scroll fraction. With a width of
                // 540, position 0 at offset 0.5 gives 270 + 24 = 294, and page 1 settled gives
                // 564.
                marginLayoutParams.leftMargin = (indicatorWidth * (positionOffset + position)).toInt() + 24
                mIndicator?.layoutParams = marginLayoutParams
            }

            // Shows the auto-renewal and restore texts only on the subscription page. It then
            // re-selects the plan remembered for the page that is now showing.
            override fun onPageSelected(position: Int) {
                Log.i("LOG22323", "onPageSelected: $position")
                if (position == 0) {
                    binding.txtAutoRenewal.visibility = View.INVISIBLE
                    binding.txtRestore.visibility = View.INVISIBLE
                    selectedProductDetails = subPurchaseManager.getInAppProductById(
                        when(SELECTED_CREDIT_PLAN) {
                            1 -> {
                                PRODUCT_ID_PRO_CREDIT
                            }
                            2 -> {
                                PRODUCT_ID_EPIC_CREDIT

                            }
                            else -> {
                                PRODUCT_ID_STARTER_CREDIT

                            }
                        }
                    )
                } else {
                    binding.txtAutoRenewal.visibility = View.VISIBLE
                    binding.txtRestore.visibility = View.VISIBLE
                    selectedProductDetails =
                        subPurchaseManager.getSubscriptionByBasePlanId(
                            when(SELECTED_SUB_PLAN) {
                                0 -> {
                                    BASE_PLAN_ID_WEEKLY
                                }
                                1 -> {
                                    BASE_PLAN_ID_YEARLY
                                }
                                else -> {
                                    BASE_PLAN_ID_WEEKLY

                                }
                            }
                        )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // No-op for this implementation
            }
        })
        // ViewPager calls onPageSelected only when the page actually changes. This block therefore
        // sets the texts and the selection itself rather than relying on the listener. Subscribed
        // users start on credits and everyone else starts on the yearly plan.
        mViewPager?.post(Runnable {

            val user = Database.getUser(this)
            if (user.hasSubscription) {
                mViewPager?.currentItem = 0
                binding.txtRestore.visibility = View.INVISIBLE
                binding.txtAutoRenewal.visibility = View.INVISIBLE
                selectedProductDetails = subPurchaseManager.getInAppProductById(PRODUCT_ID_STARTER_CREDIT)
            } else {
                mViewPager?.currentItem = 1
                binding.txtAutoRenewal.visibility = View.VISIBLE
                binding.txtRestore.visibility = View.VISIBLE
                selectedProductDetails = subPurchaseManager.getSubscriptionByBasePlanId(
                    BASE_PLAN_ID_YEARLY
                )

            }
        })

    }

    private fun billingInit() {
        binding.relLoading.visibility = View.VISIBLE
        // The manager receives the subscription product IDs, the credit product IDs, and a
        // callback object. Its results come back only through that callback.
        subPurchaseManager = SubPurchaseManager(
            this,
            listOf(PRODUCT_ID_SUBSCRIPTION_PLANS),
            listOf(PRODUCT_ID_STARTER_CREDIT, PRODUCT_ID_PRO_CREDIT, PRODUCT_ID_EPIC_CREDIT),
            object : SubPurchaseManager.SubPurchaseCallback {
                override fun onSubscriptionsLoaded(products: List<ProductDetails>) {
                    Log.i("LOG564", "onInAppProductsLoaded: $products")
                    // The price texts are set on the main dispatcher. Each weekly or yearly offer
                    // updates its own text on subFragment.
                    CoroutineScope(Dispatchers.Main).launch {
                        binding.relLoading.visibility = View.GONE
                        products.forEach { product ->
                            product.subscriptionOfferDetails?.forEach { offer ->
                                when (offer.basePlanId) {
                                    BASE_PLAN_ID_WEEKLY -> {
                                        val formattedPrice =
                                            offer.pricingPhases.pricingPhaseList[0].formattedPrice
                                        // Weekly shows the first pricing phase's price as both of
                                        // its values.
                                        subFragment.setWeeklyText(
                                            formattedPrice, formattedPrice
                                        )
                                    }

                                    BASE_PLAN_ID_YEARLY -> {
                                        val formattedPrice =
                                            offer.pricingPhases.pricingPhaseList[0].formattedPrice
                                        val rawPriceAmount =
                                            offer.pricingPhases.pricingPhaseList[0].priceAmountMicros / 1_000_000.0
                                        val currencyCode =
                                            offer.pricingPhases.pricingPhaseList[0].priceCurrencyCode
                                        val formatUtil =
                                            NumberFormat.getCurrencyInstance().apply {
                                                currency = Currency.getInstance(currencyCode)
                                            }
                                        val yearlyPrice = formatUtil.format(rawPriceAmount)
                                        val weeklyPrice =
                                            formatUtil.format(rawPriceAmount / 52)
                                        subFragment.setYearlyText(yearlyPrice, weeklyPrice)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onInAppProductsLoaded(products: List<ProductDetails>) {
                    Log.i("LOG564", "onInAppProductsLoaded: $products")
                    // lifecycleScope runs on the main thread and is cancelled when the activity is
                    // destroyed. A product with no one-time offer gets an empty price text.
                    lifecycleScope.launch {
                        binding.relLoading.visibility = View.GONE

                        products.forEach { product ->
                            when (product.productId) {
                                PRODUCT_ID_STARTER_CREDIT -> {
                                    creditFragment.setItem1Text(product.oneTimePurchaseOfferDetails?.formattedPrice ?: "")
                                }

                                PRODUCT_ID_PRO_CREDIT -> {
                                    creditFragment.setItem2Text(product.oneTimePurchaseOfferDetails?.formattedPrice ?: "")
                                }

                                PRODUCT_ID_EPIC_CREDIT -> {
                                    creditFragment.setItem3Text(product.oneTimePurchaseOfferDetails?.formattedPrice ?: "")
                                }
                            }
                        }
                        Log.i(
                            "LOG333",
                            "onInAppProductsLoaded: ${subPurchaseManager.getInAppProductById(
                                PRODUCT_ID_STARTER_CREDIT
                            )}"
                        )

                        // Preselect starter credits, unless the subscription page is showing
                        if (mViewPager?.currentItem == 0) selectedProductDetails =
                            subPurchaseManager.getInAppProductById(PRODUCT_ID_STARTER_CREDIT)
                    }
                }

                // The purchase is acknowledged through the manager, and in parallel its token goes
                // to the server. The token send does not wait for onPurchaseAcknowledged, which
                // only logs.
                override fun onPurchaseSuccess(purchase: Purchase) {
                    subPurchaseManager.acknowledgePurchase(purchase)
                    CoroutineScope(Dispatchers.Main).launch {
                        sendPurchaseTokenToServer(purchase)
                    }
                }

                override fun onPurchaseAcknowledged() {
                    Log.i("LOG", "Purchase acknowledged")
                }

                override fun onPurchaseFailedUnDismissable(message: String) {
                    Log.i("LOG564", "failed unDismissable: $message")
                    CoroutineScope(Dispatchers.Main).launch {
                        // Not dismissable, so closing this alert in any way finishes the activity.
                        showAlert("Error", message, false)
                        binding.relLoading.visibility = View.GONE
                    }
                }


                // Only the loading overlay is cleared, and no message is shown to the user.
                override fun onPurchaseFailed(message: String) {
                    Log.i("LOG564", "failed: $message")
                    CoroutineScope(Dispatchers.Main).launch {
                        binding.relLoading.visibility = View.GONE
                    }
                }

                // A restored purchase goes through the same server verification but is not
                // acknowledged here.
                override fun onRestoreSuccess(purchase: Purchase) {
                    CoroutineScope(Dispatchers.Main).launch {
                        sendPurchaseTokenToServer(purchase)
                    }
                }

                override fun onRestoreFailed(message: String) {
                    CoroutineScope(Dispatchers.Main).launch {
                        showAlert("Restore Failed", message)
                        binding.relLoading.visibility = View.GONE
                    }
                }
            })
        // Called after the callback is in place, so loaded products and purchase results have
        // somewhere to go.
        subPurchaseManager.startConnection()
    }

    /**
     * Sends the purchase token and the first product ID of the purchase. It touches views, so it
     * runs on the main thread: it is called from main-dispatcher coroutines and from Retrofit's
     * callbacks, which Android delivers on the main thread.
     */
    fun sendPurchaseTokenToServer(purchase: Purchase) {
        binding.relLoading.visibility = View.VISIBLE
        val apiService = getRetrofit(this)
        apiService.verifySubscription(
            VerifyPurchaseModel(
                purchase.purchaseToken,
                purchase.products[0]
            )
        ).enqueue(object : Callback<verifyPurchaseResponseModel> {
            override fun onResponse(
                call: Call<verifyPurchaseResponseModel>,
                response: Response<verifyPurchaseResponseModel>
            ) {
                binding.relLoading.visibility = View.GONE
                // An error reply has a null body and an error body whose JSON holds a "message"
                // field. That message is shown in a dialog whose dismissal finishes the activity.
                val err = response.errorBody()?.string()
                Log.i("LOG19", "onResponse: ${response.body()}")
                if (response.body() == null && err != null && response.errorBody()
                        ?.string() != null
                ) {
                    Log.i(
                        "LOG19",
                        "onResponse: err ${JSONObject(err).getString("message")}"
                    )
                    try {
                        // The reply can arrive after the activity is closing. These checks keep a
                        // dialog from being shown on a finished or destroyed activity.
                        if (!isFinishing && !isDestroyed) {
                            lifecycleScope.launch {
                                AlertDialog.Builder(this@PurchaseActivity)
                                    .setTitle("Error")
                                    .setMessage(JSONObject(err).getString("message"))
                                    .setPositiveButton("OK") { dialog, which -> }
                                    .setOnDismissListener {
                                        finish()
                                    }
                                    .show()
                            }
                        }
                    } catch (e: Exception) {
                        Log.i("LOG19", "onResponse: CATCH true ${e.localizedMessage}")
                    }
                } else {
                    response.body()?.let {
                        // The returned user replaces the stored one, so later Database.getUser
                        // calls, such as the one in setupTabLayout, see the new subscription or
                        // credits.
                        it.result?.let { Database.saveUser(this@PurchaseActivity, it) }
                        try {
                            if (!isFinishing && !isDestroyed) {
                                lifecycleScope.launch {
                                    // The wording depends on the page showing when the reply
                                    // arrives: page 0 means credits and any other page means
                                    // subscription.
                                    AlertDialog.Builder(this@PurchaseActivity)
                                        .setTitle("Success!")
                                        .setMessage(
                                            if (mViewPager?.currentItem == 0)
                                                "Credits have been added to your Account."
                                            else
                                                "Subscription has been activated for you."
                                        )
                                        .setPositiveButton("Enjoy!") { dialog, which -> }
                                        .setOnDismissListener {
                                            finish()
                                        }
                                        .show()
                                }
                            }
                        } catch (e: Exception) {
                            Log.i("LOG19", "onResponse: CATCH true ${e.localizedMessage}")
                        }
                        Log.i("LOG19", "onResponse: true ${it}")
                    }

                }
            }

            // Covers network or conversion failures. Each failure sends a new request for the same
            // purchase straight away.
            override fun onFailure(call: Call<verifyPurchaseResponseModel>, t: Throwable) {
                binding.relLoading.visibility = View.GONE
                Log.i("LOG19", "onFailure: false ${t.localizedMessage}")

                // Retry until success
                sendPurchaseTokenToServer(purchase)
            }
        })
    }

    private fun setupViews() {
        binding.videoView1.apply {
            // The video is looped and muted once prepared. It plays from a raw resource of this
            // package.
            setVideoURI("android.resource://$packageName/${R.raw.purchase_vid_pei2}".toUri())
            setOnPreparedListener { mp ->
                mp.isLooping = true
                mp.setVolume(0f, 0f)
                mp.start()
            }
            start()
        }

        binding.btnContinue.setOnClickListener {
            tapPurchase()
        }

        // The overlay shown here is hidden by onRestoreFailed, or by the server reply after
        // onRestoreSuccess.
        binding.txtRestore.setOnClickListener {
            binding.relLoading.visibility = View.VISIBLE
            subPurchaseManager.restorePurchases()
        }

        binding.txtPrivacy.setOnClickListener {
            val url = privacyPolicyLink
            // Opens the link in whatever app handles VIEW for that URI.
            val browserIntent = Intent(Intent.ACTION_VIEW, url.toUri())
            startActivity(browserIntent)
        }

        binding.txtTerms.setOnClickListener {
            val url = termsOfServiceLink
            val browserIntent = Intent(Intent.ACTION_VIEW, url.toUri())
            startActivity(browserIntent)
        }

        binding.iconClose.setOnClickListener {
            finish()
        }
    }

    /**
     * Shows an AlertDialog; if it is not dismissable, closing it finishes the activity.
     *
     * @param title The dialog title.
     * @param message The dialog message.
     * @param isDismissable Whether the activity stays open after the dialog closes.
     */
    fun showAlert(title: String, message: String, isDismissable: Boolean = true) {
        // Both the OK button and the dismiss listener finish the activity when isDismissable is
        // false. Exceptions from building or showing the dialog are ignored, and the caller
        // carries on without it.
        try {
            AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK") { dialog, _ ->
                    if (!isDismissable) {
                        finish()
                    }
                }
                .setOnDismissListener {
                    if (!isDismissable) {
                        finish()

                    }

                }
                .show()
        } catch (e: Exception) {

        }

    }

    /**
     * The pager page decides the flow. Page 1 launches a subscription purchase with the remembered
     * base plan, and page 0 or a missing pager launches a one-time purchase. For example, a yearly
     * pick on page 1 passes BASE_PLAN_ID_YEARLY.
     */
    fun tapPurchase() {
        if (selectedProductDetails != null) {
            binding.relLoading.visibility = View.VISIBLE
            val currentPosition = mViewPager?.currentItem
            if (currentPosition != null && currentPosition == 1) {
                subPurchaseManager.launchSubscriptionPurchase(
                    this@PurchaseActivity,
                    selectedProductDetails!!,
                    getSelectedBasePlanId()
                )
            } else {
                subPurchaseManager.launchInAppPurchase(
                    this@PurchaseActivity,
                    selectedProductDetails!!
                )
            }
        } else {
            Toast.makeText(this, "No product selected.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only 0 maps to weekly, and every other value maps to yearly.
     */
    private fun getSelectedBasePlanId(): String {
        return if (SELECTED_SUB_PLAN == 0) {
            BASE_PLAN_ID_WEEKLY
        } else {
            BASE_PLAN_ID_YEARLY
        }
    }

    override fun onDestroy() {
        // The purchase manager is released before the activity's own teardown.
        subPurchaseManager.release()
        super.onDestroy()
    }
}
