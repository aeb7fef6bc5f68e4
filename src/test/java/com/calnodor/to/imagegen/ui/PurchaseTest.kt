/*
 * Drives the purchase screen under Robolectric, where billing flows end in a "Could not reach
 * Google Play" dialog, and feeds Play's answers in by reflection. setUp stores a device id, night
 * mode, a user with 5 credits and credit settings, and open() then waits until the loading overlay
 * hides. playListsProducts writes the manager's private product lists and then calls its private
 * callback, so prices and selections reach both pages. Calling onPurchaseSuccess through that
 * callback starts backend verification, whose request the FakeBackend records. Dialogs are read
 * back as their texts joined by " | ", so each assertion checks title and message in order.
 */
package com.calnodor.to.imagegen.ui

import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.calnodor.to.imagegen.AppHost
import com.calnodor.to.imagegen.FakeBackend
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.CreditSettingsModel
import com.calnodor.to.imagegen.data.UserModel
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity.Companion.BASE_PLAN_ID_WEEKLY
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity.Companion.BASE_PLAN_ID_YEARLY
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity.Companion.PRODUCT_ID_EPIC_CREDIT
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity.Companion.PRODUCT_ID_PRO_CREDIT
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity.Companion.PRODUCT_ID_STARTER_CREDIT
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity.Companion.PRODUCT_ID_SUBSCRIPTION_PLANS
import com.calnodor.to.imagegen.ui.purchase.SubPurchaseManager.SubPurchaseManager
import com.calnodor.to.imagegen.ui.settings.privacyPolicyLink
import com.calnodor.to.imagegen.ui.settings.termsOfServiceLink
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 12: the purchase screen. There is no Play Store here, so billing itself answers "unavailable". */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /**
     * The Robolectric application; Database and the settings provider are written through it, so
     * the activity reads the same state.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A new FakeBackend for each test instance; json() sets a route's answer and requestsTo()
     * returns what the app sent there. It is closed in tearDown.
     */
    private val backend = FakeBackend()

    @Before
    fun setUp() {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // The app is in night mode before this screen opens, so the screen's own call does not recreate it.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        // Five credits, no subscription, token tok-1: the verification test checks that the 5
        // survives a refusal and that tok-1 is sent as the bearer token.
        Database.saveUser(context, user(credits = 5, subscribed = false))
        // The assertions below read the second value, 500, as yearly subscription credits and the
        // fifth, 150, as the third credit pack; the other values are not checked here.
        Database.saveCreditSettings(context, CreditSettingsModel(10, 500, 20, 60, 150, 15))
    }

    @After
    fun tearDown() = backend.close()

    /**
     * Used both for the stored user and for the backend's verification result, so the two share
     * username, id and token.
     */
    private fun userJson(credits: Int, subscribed: Boolean) =
        """{"username":"u","role":"user","id":"user-1","token":{"token":"tok-1"},"totalCredits":$credits,"hasActiveSubscription":$subscribed}"""

    private fun user(credits: Int, subscribed: Boolean) = Gson().fromJson(userJson(credits, subscribed), UserModel::class.java)

    /**
     * With recreated = true the activity is rebuilt after setup, as on a configuration change, and
     * the new instance is returned. Either way the call returns only once the loading overlay is
     * GONE.
     */
    private fun open(recreated: Boolean = false): PurchaseActivity {
        val controller = Robolectric.buildActivity(PurchaseActivity::class.java).setup()
        val activity = (if (recreated) controller.recreate() else controller).get()
        AppHost.waitFor("billing to answer") { activity.binding.relLoading.visibility == View.GONE }
        return activity
    }

    /**
     * Runs all due main-looper work, so UI updates posted by callbacks land before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Stand-ins for Google Play's answers, in test code only: the manager's callback, as billing calls it.
    private fun callback(a: PurchaseActivity) = SubPurchaseManager::class.java.getDeclaredField("callback")
        .apply { isAccessible = true }.get(a.subPurchaseManager) as SubPurchaseManager.SubPurchaseCallback

    /** Play answering the product queries, as SubPurchaseManager.queryProducts passes them on. */
    private fun playListsProducts(a: PurchaseActivity, subs: List<ProductDetails>, inApp: List<ProductDetails>) {
        // The fields are written before the callbacks fire, so any later lookup through the
        // manager finds the same lists the callbacks announce.
        fun set(name: String, value: Any) = SubPurchaseManager::class.java.getDeclaredField(name)
            .apply { isAccessible = true }.set(a.subPurchaseManager, value)
        set("subscriptions", subs)
        set("inAppProducts", inApp)
        callback(a).onSubscriptionsLoaded(subs)
        callback(a).onInAppProductsLoaded(inApp)
        // Runs the UI work the callbacks posted before the caller reads any price.
        idle()
    }

    /**
     * The constructor that takes Play's JSON is not public, so it is opened by reflection.
     */
    private fun product(json: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)

    /**
     * One base-plan offer whose offerIdToken is the plan id plus "-token"; the price is given both
     * as text and as micros, e.g. 4_990_000 for "$4.99".
     */
    private fun plan(id: String, price: String, micros: Long) =
        """{"basePlanId":"$id","offerIdToken":"$id-token","offerTags":[],"pricingPhases":[{"formattedPrice":"$price",
           "priceAmountMicros":$micros,"priceCurrencyCode":"USD","billingPeriod":"P1W","recurrenceMode":1,"billingCycleCount":0}]}"""

    /**
     * priceAmountMicros is 1,000,000 whatever the formatted price; only formattedPrice is
     * asserted.
     */
    private fun credit(id: String, price: String) = product(
        """{"productId":"$id","type":"inapp","title":"t","name":"n","description":"",
           "oneTimePurchaseOfferDetails":{"formattedPrice":"$price","priceAmountMicros":1000000,"priceCurrencyCode":"USD"}}"""
    )

    /**
     * Calls the activity's private getSelectedBasePlanId and returns the untyped result, which is
     * compared directly with the base-plan constants.
     */
    private fun selectedBasePlan(a: PurchaseActivity) =
        PurchaseActivity::class.java.getDeclaredMethod("getSelectedBasePlanId").apply { isAccessible = true }.invoke(a)

    /**
     * Depth-first in child order, so the joined string follows the order of the views in the
     * layout.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Fails through !! if no dialog was ever shown, and through assertTrue if the latest one is
     * closed. It returns e.g. "Restore Failed | Could not reach Google Play...".
     */
    private fun dialogText() = ShadowDialog.getLatestDialog()!!.let {
        assertTrue(it.isShowing)
        texts(it.window!!.decorView).joinToString(" | ")
    }

    /**
     * With no product list, Continue finds no selection and Restore ends in a failure dialog; the
     * link rows and the close icon work without billing.
     */
    @Test
    fun withoutBillingTheScreenLeavesLoadingAndAnswersUnpaid() {
        val a = open()
        // A non-subscriber lands on the subscription page.
        assertEquals(1, a.binding.viewPager.currentItem)
        assertEquals(View.VISIBLE, a.binding.txtRestore.visibility)

        // Nothing is selected, so Continue shows a toast instead of starting a purchase.
        a.binding.btnContinue.performClick()
        assertEquals("No product selected.", ShadowToast.getTextOfLatestToast())

        a.binding.txtRestore.performClick()
        AppHost.waitFor("the restore answer") { a.binding.relLoading.visibility == View.GONE }
        assertTrue(dialogText(), dialogText().startsWith("Restore Failed | Could not reach Google Play"))

        // Each link is checked by the data URI of the next started activity; reading it consumes
        // that recorded start.
        a.binding.txtTerms.performClick()
        assertEquals(termsOfServiceLink, shadowOf(a).nextStartedActivity.dataString)
        a.binding.txtPrivacy.performClick()
        assertEquals(privacyPolicyLink, shadowOf(a).nextStartedActivity.dataString)
        a.binding.iconClose.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun playPricesShowAndPlanTapsSelectTheirProducts() {
        // Recreated, as after a rotation: the restored pages still reach the screen.
        val a = open(recreated = true)
        // One subscription product with two base plans: weekly at 4,990,000 micros and yearly at
        // 52,000,000 micros.
        val plans = product(
            """{"productId":"$PRODUCT_ID_SUBSCRIPTION_PLANS","type":"subs","title":"t","name":"n","description":"","subscriptionOfferDetails":[
               ${plan(BASE_PLAN_ID_WEEKLY, "$4.99", 4_990_000)},${plan(BASE_PLAN_ID_YEARLY, "$52.00", 52_000_000)}]}"""
        )
        // The assertions expect pro in the second slot and epic in the third, with starter as the
        // default choice.
        playListsProducts(a, listOf(plans), listOf(credit(PRODUCT_ID_STARTER_CREDIT, "$1.99"),
            credit(PRODUCT_ID_PRO_CREDIT, "$4.99"), credit(PRODUCT_ID_EPIC_CREDIT, "$9.99")))
        // Views are taken after the recreation, so they belong to the restored fragments.
        val sub = a.subFragment.requireView()
        val credits = a.creditFragment.requireView()
        fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
        assertEquals("$4.99 / Week", text(sub, R.id.txtPriceWeekly2))
        assertEquals("$52.00", text(sub, R.id.txtPriceYearly))
        // Yearly price per week: 52,000,000 micros / 52 = 1,000,000 micros, shown as "$1.00".
        assertEquals("$1.00 / Week", text(sub, R.id.txtPriceYearly2))
        assertEquals("+500 Credits / Year", text(sub, R.id.txtCreditsYearly))
        assertEquals("$9.99", text(credits, R.id.txtPrice3))
        assertEquals("150 Credits", text(credits, R.id.txtCredits3))
        // The subscription page is showing, so the credit list does not choose a credit product.
        assertNotEquals(PRODUCT_ID_STARTER_CREDIT, a.selectedProductDetails?.productId)

        // A plan row selects the subscription product and records its base plan; tapping the other
        // row then changes only the base plan.
        sub.findViewById<View>(R.id.linYearly).performClick()
        assertEquals(PRODUCT_ID_SUBSCRIPTION_PLANS, a.selectedProductDetails?.productId)
        assertEquals(BASE_PLAN_ID_YEARLY, selectedBasePlan(a))
        sub.findViewById<View>(R.id.linWeekly).performClick()
        assertEquals(BASE_PLAN_ID_WEEKLY, selectedBasePlan(a))

        // The credit tab brings back its own choice, starter credits by default.
        a.binding.tab.getTabAt(0)!!.select()
        // Runs the tab change's posted work so the page switch and the selection update are done.
        idle()
        assertEquals(View.INVISIBLE, a.binding.txtRestore.visibility)
        assertEquals(PRODUCT_ID_STARTER_CREDIT, a.selectedProductDetails?.productId)
        credits.findViewById<View>(R.id.relItem2).performClick()
        assertEquals(PRODUCT_ID_PRO_CREDIT, a.selectedProductDetails?.productId)
        // Choosing a pack by its row starts no purchase, so the overlay stays hidden.
        assertEquals(View.GONE, a.binding.relLoading.visibility)

        // Tapping a price buys at once: the billing flow starts, and here Play is unavailable.
        credits.findViewById<View>(R.id.txtPrice3).performClick()
        // The price tap selects its pack first, so the billing flow gets the epic product.
        assertEquals(PRODUCT_ID_EPIC_CREDIT, a.selectedProductDetails?.productId)
        AppHost.waitFor("the billing answer") { a.binding.relLoading.visibility == View.GONE }
        assertTrue(dialogText(), dialogText().startsWith("Error | Could not reach Google Play"))
    }

    /**
     * A purchase Play reports goes to POST users/verifyPurchase/. A 400 answer leaves the stored
     * user unchanged, and a success answer replaces it and ends the screen.
     */
    @Test
    fun aBoughtPurchaseIsVerifiedWithTheBackendAndARefusedOneIsNot() {
        val route = "POST users/verifyPurchase/"
        backend.json(route, """{"success":false,"message":"Purchase could not be verified"}""", code = 400)
        val a = open()
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"${context.packageName}","productId":"$PRODUCT_ID_SUBSCRIPTION_PLANS",
               "purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"play-token-1","acknowledged":false}""", "sig"
        )
        // Play reporting a paid purchase: test code only.
        callback(a).onPurchaseSuccess(purchase)
        // The refusal dialog is kept by reference so the second attempt can wait for a different
        // dialog.
        AppHost.waitFor("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val refusal = ShadowDialog.getLatestDialog()
        assertTrue(dialogText(), dialogText().startsWith("Error | Purchase could not be verified"))
        // The refusal wrote nothing: credits are still the 5 from setUp.
        assertEquals(5, Database.getUser(context).totalCredits)

        backend.json(route, """{"success":true,"result":${userJson(credits = 505, subscribed = true)}}""")
        callback(a).onPurchaseSuccess(purchase)
        // Identity comparison: the wait ends once a dialog other than the refusal is the latest.
        AppHost.waitFor("the verification") { ShadowDialog.getLatestDialog() !== refusal }
        // last() is the second request; the first was the refused one.
        val sent = backend.requestsTo(route).last()
        assertEquals("Bearer tok-1", sent.headers["Authorization"])
        // The body must hold exactly these two keys; any extra key fails the map comparison.
        assertEquals(mapOf("purchaseToken" to "play-token-1", "productId" to PRODUCT_ID_SUBSCRIPTION_PLANS),
            Gson().fromJson(sent.body!!.utf8(), Map::class.java))
        // The server's result replaced the stored user, so 5 became 505.
        assertEquals(505, Database.getUser(context).totalCredits)
        assertTrue(Database.getUser(context).hasSubscription)
        assertTrue(dialogText(), dialogText().startsWith("Success! | Subscription has been activated for you."))
        // The screen finishes once the success dialog is dismissed; idle() runs the dismiss
        // handling first.
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertTrue(a.isFinishing)
    }
}
