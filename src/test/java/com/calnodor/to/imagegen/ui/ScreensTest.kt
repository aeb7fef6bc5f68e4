/*
 * Runs the main screen's Explore and History tabs, the settings screen and the credit history
 * screen against a FakeBackend, with a stored user holding 12 credits. users/me and random prompts
 * have fixed answers. Each test registers the routes its screen calls, starts the activity with
 * Robolectric and waits through AppHost.waitFor until a RecyclerView or pager shows the answer. It
 * then taps views and checks the next started intent, the layout state or the requests the backend
 * recorded. Routes given as lambdas in backend.routes are evaluated per request, so a test changes
 * the server's data between calls by changing the list or string a lambda reads.
 */
package com.calnodor.to.imagegen.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.calnodor.to.imagegen.AppHost
import com.calnodor.to.imagegen.FakeBackend
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.TemplateDAOModel
import com.calnodor.to.imagegen.data.TemplateModel
import com.calnodor.to.imagegen.data.UserModel
import com.calnodor.to.imagegen.data.api.GenerationModel
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.ui.creditHistory.CreditHistoryActivity
import com.calnodor.to.imagegen.ui.main.MainActivity
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.result.ResultActivity
import com.calnodor.to.imagegen.ui.settings.SettingsActivity
import com.calnodor.to.imagegen.ui.singleTemplate.SingleTemplateActivity
import mockwebserver3.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Jobs 3, 9, 10 and 11: Explore, History, Settings (redeem code) and Credit history. */
@RunWith(RobolectricTestRunner::class)
// A common phone size, so the category grid below the fixed header gets room to lay out.
@Config(qualifiers = "w393dp-h851dp")
class ScreensTest {
    /**
     * The Robolectric application, through which Database, the settings provider and the clipboard
     * are reached.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val backend = FakeBackend()

    @Before
    fun setUp() {
        // A fixed ANDROID_ID, so every run sees the same device id.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // The screens turn night mode on themselves; set it first so none is recreated mid-test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        // The token object is null here; the id user-1 is what the copy and support-mail test
        // expects.
        Database.saveUser(context, UserModel("u", "user", "user-1", null, 12))
        // The 12 credits match the stored user, so the credit label reads 12 whichever of the two
        // it uses.
        backend.json("GET users/me", """{"success":true,"user":{"username":"u","role":"user","id":"user-1","totalCredits":12,"hasActiveSubscription":false}}""")
        backend.json("GET generator/random-prompt", """{"success":true,"prompt":["a red fox"]}""")
    }

    @After
    fun tearDown() = backend.close()

    /**
     * Each template costs 15 credits, is not today-free, and derives its thumbnail and preset from
     * the id.
     */
    private fun tpl(id: String) = """{"id":"$id","thumbnail":"$id.png","preset":"Preset $id","isActive":true,"fileUrl":null,"thumbnailUrl":null,"toBeConsumedCredits":15,"todayFree":false}"""

    /**
     * Fails through !! when position i has no laid-out view holder, which is why tests wait for
     * the holder before calling it.
     */
    private fun row(rv: RecyclerView, i: Int): View = rv.findViewHolderForAdapterPosition(i)!!.itemView

    private fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The category header and the pager stay in step, and a tapped template opens
     * SingleTemplateActivity with itself moved to the front of its list.
     */
    @Test
    fun exploreListsCategoriesInStepWithPagerAndOpensTemplateFirst() {
        // Three today-free templates and two categories: Anime with X, Y and Z, and Retro with W.
        backend.json("GET templates/grouped", """{"success":true,"data":{"todayFree":[${tpl("A")},${tpl("B")},${tpl("C")}],
            "categories":[{"categoryName":"Anime","templates":[${tpl("X")},${tpl("Y")},${tpl("Z")}]},{"categoryName":"Retro","templates":[${tpl("W")}]}]}}""")
        val main = startMain()
        val header = main.findViewById<RecyclerView>(R.id.rvHeaderTemplates)
        val pager = main.findViewById<ViewPager>(R.id.vp1)
        // Waits for both pager pages and a laid-out second header row, since row() needs a view
        // holder.
        AppHost.waitFor("the category pages") { pager.adapter?.count == 2 && header.findViewHolderForAdapterPosition(1) != null }
        assertEquals("Retro", row(header, 1).findViewById<TextView>(R.id.txtTitle).text.toString())
        assertEquals("12", main.findViewById<TextView>(R.id.txtCredits).text.toString())

        // Tapping a category moves the pager, and the underline follows.
        row(header, 1).performClick()
        // The pager and the underline update separately, so each is awaited.
        AppHost.waitFor("page 2") { pager.currentItem == 1 }
        AppHost.waitFor("the underline") { header.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.viewBottomHeader)?.visibility == View.VISIBLE }
        // Only the selected category keeps its underline.
        assertEquals(View.GONE, row(header, 0).findViewById<View>(R.id.viewBottomHeader).visibility)

        // On the first page, the third template opens first, followed by the others in order.
        pager.currentItem = 0
        // The pager's children are not in page order, so the Anime page is found as the list
        // holding three items.
        val page = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<RecyclerView>(R.id.rvTemplates) }
            .first { it.adapter?.itemCount == 3 }
        AppHost.waitFor("the templates") { page.findViewHolderForAdapterPosition(2) != null }
        // Position 2 is Z, so the expected list is Z, X, Y: the tapped item first and the rest in
        // their order.
        row(page, 2).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(SingleTemplateActivity::class.java.name, opened.component!!.className)
        assertEquals("Z", (opened.getParcelableExtra<TemplateModel>("selected"))!!.id)
        assertEquals(listOf("Z", "X", "Y"), opened.getParcelableExtra<TemplateDAOModel>("templates")!!.data.map { it.id })

        // The today-free row does the same with its own list.
        val todayFree = main.findViewById<RecyclerView>(R.id.rvTodayFree)
        // Position 1 is B, so the list becomes B, A, C.
        row(todayFree, 1).performClick()
        assertEquals(listOf("B", "A", "C"), shadowOf(main).nextStartedActivity.getParcelableExtra<TemplateDAOModel>("templates")!!.data.map { it.id })

        // Each check reads the next recorded start, which consumes it before the following click.
        main.findViewById<View>(R.id.linPremium).performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.iconSettings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.constCreateWithChat).performClick()
        // Create-with-chat switches the bottom bar to the chat tab instead of starting an
        // activity.
        assertEquals(R.id.bottomChatToImage, main.binding.bottomBar.selectedItemId)
    }

    /**
     * After recreation the activity's fragment manager holds each of the four tab fragments once,
     * and the tab selected before is the one restored.
     */
    @Test
    fun recreatedMainKeepsOneSetOfTabsAndExplorePages() {
        backend.json("GET templates/grouped", """{"success":true,"data":{"todayFree":[],
            "categories":[{"categoryName":"Anime","templates":[${tpl("X")}]},{"categoryName":"Retro","templates":[${tpl("W")}]}]}}""")
        // The controller is kept so the same activity can be recreated.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val pager = controller.get().findViewById<ViewPager>(R.id.vp1)
        // childCount > 0 means pages were created, so their fragments exist before recreation.
        AppHost.waitFor("the category pages") { pager.adapter?.count == 2 && pager.childCount > 0 }
        controller.get().binding.bottomBar.selectedItemId = R.id.bottomHistory
        // Applies the switch to History before recreation.
        shadowOf(Looper.getMainLooper()).idle()

        // recreate() returns the controller of the new instance, and tabs() reads only from that
        // instance.
        val main = controller.recreate().get()
        fun tabs() = main.supportFragmentManager.fragments
        // The category pages belong to Explore, not to the activity.
        assertEquals(listOf("explore", "quickMaker", "chat", "history"), tabs().map { it.tag })
        // Only the restored selection is visible.
        assertEquals(listOf("history"), tabs().filter { it.isVisible }.map { it.tag })
        main.binding.bottomBar.selectedItemId = R.id.bottomQuickMaker
        shadowOf(Looper.getMainLooper()).idle()
        // Selecting another tab hides History and shows only quickMaker, the same fragment the
        // activity exposes as quickMakerFragment.
        assertEquals(listOf("quickMaker"), tabs().filter { it.isVisible }.map { it.tag })
        assertTrue(main.quickMakerFragment.isVisible)
    }

    /**
     * The result id (m-) and the task id (t-) both derive from gid; the test later reads
     * generationId back from the opened result.
     */
    private fun generation(gid: String) =
        """{"success":true,"isLoading":false,"message":"Completed","result":{"id":"m-$gid","url":null,"thumbnailUrl":null},"uploadedImages":[],"taskId":"t-$gid","generationId":"$gid","prompt":"p"}"""

    /**
     * The grid shows two generations side by side, opens one, deletes one after confirmation and
     * reloads, then shows the empty state when the server has none.
     */
    @Test
    fun historyShowsGridDeletesAndReloadsThenShowsEmptyState() {
        // The server's list, shared by the GET and DELETE lambdas and the test. Every access holds
        // the list's lock because the backend calls the lambdas while answering, apart from the
        // test's own steps.
        val stored = mutableListOf("g1", "g2")
        // Built per request from stored, so each GET reflects earlier deletes.
        backend.routes["GET generator/generations-history"] = {
            MockResponse(200, body = """{"success":true,"generationsHistory":[${synchronized(stored) { stored.joinToString(",") { generation(it) } }}]}""")
        }
        // Only g1 can be deleted, and this route removes it so the next GET returns g2 alone.
        backend.routes["DELETE generator/generations-history/g1"] = {
            synchronized(stored) { stored.remove("g1") }
            MockResponse(200, body = """{"success":true,"message":"Generation deleted"}""")
        }
        val main = startMain()
        main.binding.bottomBar.selectedItemId = R.id.bottomHistory
        val grid = main.findViewById<RecyclerView>(R.id.rvHistory)
        AppHost.waitFor("two items") { grid.adapter?.itemCount == 2 && grid.findViewHolderForAdapterPosition(1) != null }
        // Equal tops mean both items sit in one row of the grid.
        assertEquals(row(grid, 0).top, row(grid, 1).top)
        assertEquals(View.GONE, main.findViewById<View>(R.id.constEmpty).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.relLoading).visibility)

        // Position 1 holds g2, and its GenerationModel is passed to ResultActivity under "result".
        row(grid, 1).performClick()
        val result = shadowOf(main).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        assertEquals("g2", result.getParcelableExtra<GenerationModel>("result")!!.generationId)

        // Delete asks first; the DELETE is only sent through the dialog's positive button.
        row(grid, 0).findViewById<View>(R.id.iconDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.waitFor("the reloaded list") { grid.adapter?.itemCount == 1 }
        // Exactly one DELETE went out for the single confirmation.
        assertEquals(1, backend.requestsTo("DELETE generator/generations-history/g1").size)

        // Everything is gone on the server; a pull to refresh shows the empty state.
        synchronized(stored) { stored.clear() }
        // stored is now empty, so this refresh gets an empty list.
        pullToRefresh(main.findViewById(R.id.swipeRefreshLayout))
        AppHost.waitFor("the empty state") { main.findViewById<View>(R.id.constEmpty).visibility == View.VISIBLE }
        // The whole refresh layout is GONE, not only the list inside it.
        assertEquals(View.GONE, main.findViewById<View>(R.id.swipeRefreshLayout).visibility)
    }

    /**
     * A pull ends in the widget calling its refresh listener once the spinner's animation ends;
     * Robolectric draws no frames, so that animation never ends, and the listener is called as the
     * widget would call it.
     */
    private fun pullToRefresh(layout: SwipeRefreshLayout) {
        // Set first so the layout is already refreshing when the listener runs, as after a real
        // pull.
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * A one-character code is marked invalid and never sent. A longer code is sent, and the
     * server's 400 marks the field the same way.
     */
    @Test
    fun redeemMarksFieldForOneCharacterCodeWithoutSendingAndForRefusal() {
        // The refusal that should set the error mark after the second submit.
        backend.json("POST users/redeem-purchase/", """{"success":false,"message":"Invalid or already used redeem code"}""", code = 400)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.relRedeemCode).performClick()
        val field = settings.findViewById<EditText>(R.id.edtRedeemCode)
        val submit = settings.findViewById<View>(R.id.btnSubmit)
        // The error state is read from the resource the field's background was created from.
        fun marked() = shadowOf(field.background).createdFromResId == R.drawable.shape_edt_redeem_code_error

        field.setText("A")
        submit.performClick()
        assertTrue(marked())
        // No request was recorded for the one-character code.
        assertTrue(backend.requestsTo("POST users/redeem-purchase/").isEmpty())

        field.setText("GIFT-42")
        // Changing the text clears the mark before any submit.
        assertFalse(marked())
        submit.performClick()
        AppHost.waitFor("the refusal") { marked() }
        // single() also proves the earlier one-character submit sent nothing.
        assertTrue(backend.requestsTo("POST users/redeem-purchase/").single().body!!.utf8().contains("\"redeemCode\":\"GIFT-42\""))
    }

    /**
     * The stored user's id is copied to the clipboard and written into the support mail text.
     */
    @Test
    fun userIdIsCopiedAndSentWithSupportMail() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.relUserID).performClick()
        settings.findViewById<View>(R.id.btnCopyUserID).performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("user-1", clipboard.primaryClip!!.getItemAt(0).text.toString())

        settings.findViewById<View>(R.id.relContactUs).performClick()
        // The started intent wraps the mail intent in EXTRA_INTENT, and the inner intent is the
        // one checked.
        val mail = shadowOf(settings).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("UserId:user-1"))
    }

    @Test
    fun creditHistoryListsTransactionsThenEmptyState() {
        // Two transactions, newest first: a DECREASE of 15 (27 to 12) and an INCREASE of 27 (0 to
        // 27). data is a var the route lambda reads on each request, so reassigning it changes
        // later answers.
        var data = """[{"id":"c1","userId":"user-1","transactionType":"DECREASE","reason":"Image generation","newCredits":12,"amount":15,"previousCredits":27,"createdAt":"2025-01-02T10:00:00Z"},
            {"id":"c2","userId":"user-1","transactionType":"INCREASE","reason":"Sign-up bonus","newCredits":27,"amount":27,"previousCredits":0,"createdAt":"2025-01-01T10:00:00Z"}]"""
        backend.routes["GET users/credit-history"] = { MockResponse(200, body = """{"success":true,"data":$data}""") }
        val controller = Robolectric.buildActivity(CreditHistoryActivity::class.java).setup()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.rvHistory)
        AppHost.waitFor("the transactions") { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        // 12 matches both the stored user's credits and the first transaction's newCredits, so
        // this check does not tell those sources apart.
        assertEquals("12", screen.findViewById<TextView>(R.id.txtGradient).text.toString())
        // The sign comes from the transaction type and the number from amount: DECREASE 15 shows
        // as -15, INCREASE 27 as +27.
        assertEquals("-15", row(list, 0).findViewById<TextView>(R.id.txtCreditAmount).text.toString())
        assertEquals("+27", row(list, 1).findViewById<TextView>(R.id.txtCreditAmount).text.toString())
        assertEquals("Sign-up bonus", row(list, 1).findViewById<TextView>(R.id.creditTitle).text.toString())

        // Coming back to the screen fetches again; with no transactions the empty state shows.
        data = "[]"
        // Pausing and resuming the same activity is enough to trigger the refetch.
        controller.pause().resume()
        AppHost.waitFor("the empty state") { screen.findViewById<View>(R.id.constEmpty).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
        // The empty state also leaves the loading overlay gone.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.relLoading).visibility)
    }
}

