/*
 * Drives the generation screens under Robolectric against a FakeBackend whose routes each test
 * sets up. Each test builds a screen, clicks its views, follows the activity it starts, and checks
 * the backend's request log for what was sent. setUp seeds the stored user, credit and home
 * settings, and serves the result image and a random prompt, so every test starts with 40 credits
 * and a working feature. Answers arrive asynchronously, so tests pass a condition to
 * AppHost.waitFor instead of asserting right after a click.
 */
package com.calnodor.to.imagegen.ui

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calnodor.to.imagegen.AppHost
import com.calnodor.to.imagegen.FakeBackend
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.CreditSettingsModel
import com.calnodor.to.imagegen.data.FeatureModel
import com.calnodor.to.imagegen.data.ImageModel
import com.calnodor.to.imagegen.data.TemplateDAOModel
import com.calnodor.to.imagegen.data.TemplateModel
import com.calnodor.to.imagegen.data.TokenModel
import com.calnodor.to.imagegen.data.UserModel
import com.calnodor.to.imagegen.data.api.GenerationModel
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.ui.loading.LoadingActivity
import com.calnodor.to.imagegen.ui.main.MainActivity
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.result.ResultActivity
import com.calnodor.to.imagegen.ui.singleTemplate.SingleTemplateActivity
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel
import com.google.gson.Gson
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import java.util.concurrent.TimeUnit
import java.util.Base64
import java.util.concurrent.atomic.AtomicInteger
import mockwebserver3.MockResponse
import okio.Buffer
import okio.ByteString.Companion.toByteString
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 4-7: Quick Maker and templates start a generation, LoadingActivity polls it, ResultActivity shows it. */
@RunWith(RobolectricTestRunner::class)
class GenerationTest {
    /**
     * The Robolectric application; Database, Settings, FileProvider and the activity intents all
     * share it.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance per test method, so each test gets its own backend, which
     * tearDown closes.
     */
    private val backend = FakeBackend()
    /**
     * Raw image bytes decoded once and reused as the served result image, as the picked photo and
     * as the expected shared file content.
     */
    private val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")
    /**
     * The result URL points at the fake server, where the route set in setUp under GET
     * files/result.png answers it.
     */
    private val imageUrl = backend.server.url("/api/files/result.png").toString()
    /**
     * Start reply: polling uses its result "task-1" at generator/result/task-1, and regenerate and
     * report use "gen-1".
     */
    private val started = """{"success":true,"result":"task-1","generationId":"gen-1","message":"Generation started"}"""
    /**
     * Upload reply; the generation bodies and intents below expect its media id "media-1".
     */
    private val uploaded = """{"success":true,"media":{"id":"media-1","url":"$imageUrl","thumbnailUrl":"$imageUrl","type":"image"}}"""

    @Before
    fun setUp() {
        // Gives the app a fixed ANDROID_ID value for every test.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // SingleTemplateActivity sets this mode; setting it first keeps it from recreating itself mid-test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        // FileProvider keeps its roots in a static map, but each test has its own cache dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Forty credits pass the credit gate; the gate test lowers it to 5 to reach the purchase
        // screen.
        seed(credits = 40)
        // Serves the image bytes as the body, so the result ImageView can end with a
        // BitmapDrawable and sharing can copy the same bytes.
        backend.routes["GET files/result.png"] = { MockResponse.Builder().body(Buffer().write(png)).build() }
        // The single prompt in this list is what the random-prompt icon types into the prompt
        // field.
        backend.json("GET generator/random-prompt", """{"success":true,"prompt":["a red fox"]}""")
    }

    /**
     * Closes the fake server after every test, including failed ones.
     */
    @After
    fun tearDown() = backend.close()

    /**
     * Overwrites the stored user, credit settings and home settings, so calling it mid-test
     * changes what the next Generate click reads. working goes into videoWorking, and false leads
     * to the maintenance dialog.
     */
    private fun seed(credits: Int, working: Boolean = true) {
        Database.saveUser(context, UserModel("u", "user", "user-1", TokenModel("tok-1"), credits))
        Database.saveCreditSettings(context, CreditSettingsModel(1, 2, 3, 4, 5, 15))
        Database.saveHomeSettings(context, FeatureModel(videoWorking = working))
    }

    /**
     * With loading true there is no image, so LoadingActivity keeps polling. With loading false
     * there is an ImageModel at imageUrl, and success false then gives the "Generation failed"
     * dialog.
     */
    private fun generation(loading: Boolean, success: Boolean = true) = GenerationModel(
        success, loading, "m", if (loading) null else ImageModel("media-9", imageUrl, null), emptyList(), "task-1", "gen-1", "a red fox"
    )

    /**
     * Serializes with Gson so poll replies carry the same model the result screen receives.
     */
    private fun GenerationModel.json() = Gson().toJson(this)

    /**
     * Switches the bottom bar to Quick Maker and idles the main looper so the fragment is
     * committed and visible before its view is returned.
     */
    private fun quickMaker(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bottomBar.selectedItemId = R.id.bottomQuickMaker
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.quickMakerFragment.isVisible)
        return main to main.quickMakerFragment.requireView()
    }

    /**
     * Only string extras are set. setup() runs the lifecycle up to resume, and that alone sends
     * the generation request, with no click needed.
     */
    private fun loading(vararg extras: Pair<String, String>): LoadingActivity {
        val intent = Intent(context, LoadingActivity::class.java)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return Robolectric.buildActivity(LoadingActivity::class.java, intent).setup().get()
    }

    /** A PNG in the cache dir, offered through the app's FileProvider as a gallery would offer it. */
    private fun photo(): Uri {
        // Rewrites cache/photo.png on every call, so repeated picks reuse one file.
        val uri = FileProvider.getUriForFile(context, "com.calnodor.to.imagegen.provider", File(context.cacheDir, "photo.png").apply { writeBytes(png) })
        // FileProvider gives the type; the bytes come from here (its file descriptors need java.io opened on JDK 17).
        shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { png.inputStream() }
        return uri
    }

    /**
     * Reads the last t2i request, so after several generations it checks the newest body.
     */
    private fun t2iBody() = JSONObject(backend.requestsTo("POST generator/t2i").last().body!!.utf8())

    @Test
    fun quickMakerTextToImageReachesResultThenRegenerates() {
        // Status 201, the code a started generation returns here.
        backend.json("POST generator/t2i", started, code = 201)
        val polls = AtomicInteger()
        // incrementAndGet gives 1 on the first poll, so 1 < 2 and the reply is still loading. The
        // second poll gives 2, so the reply is finished with an image. The polling therefore needs
        // at least two requests.
        backend.routes["GET generator/result/task-1"] = { MockResponse(200, body = generation(loading = polls.incrementAndGet() < 2).json()) }
        backend.json("POST generator/regenerate/gen-1", started, code = 201)
        val (main, view) = quickMaker()
        // The random-prompt icon needs loaded prompts, so clicking it earlier would type nothing.
        AppHost.waitFor("random prompts") { ViewModelProvider(main)[MainViewModel::class.java].randomPromptsLiveData.value != null }

        val prompt = view.requireViewById<EditText>(R.id.edtPrompt)
        view.requireViewById<View>(R.id.iconRandomPrompt).performClick()
        AppHost.waitFor("the typed prompt") { prompt.text.toString() == "a red fox" }
        // "a red fox" is 9 characters, hence 9/1000.
        assertEquals("9/1000", view.requireViewById<TextView>(R.id.txtLetterCounter).text.toString())
        // One click each on quality and dimension; the request body below expects 720p and 9:16
        // after them.
        view.requireViewById<View>(R.id.relQuality).performClick()
        view.requireViewById<View>(R.id.relDimension).performClick()
        view.requireViewById<View>(R.id.btnGenerate).performClick()

        // Takes the activity Quick Maker started, which must be LoadingActivity.
        val loading = AppHost.follow(main) as LoadingActivity
        // LoadingActivity starts the result screen only after a poll reports loading false.
        AppHost.waitFor("the result screen") { shadowOf(loading).peekNextStartedActivity() != null }
        val body = t2iBody()
        assertEquals("a red fox", body.getString("prompt"))
        assertEquals("9:16", body.getString("ratio"))
        assertEquals("720p", body.getString("resolution"))
        // Text-to-image sends an empty imageIds array.
        assertEquals(0, body.getJSONArray("imageIds").length())
        assertTrue("polled until isLoading was false", polls.get() >= 2)
        assertTrue(loading.isFinishing)

        val result = AppHost.follow(loading) as ResultActivity
        val image = result.requireViewById<ImageView>(R.id.imgResult)
        AppHost.waitFor("the finished image") { image.drawable is BitmapDrawable }
        assertTrue(backend.requestsTo("GET files/result.png").isNotEmpty())

        // Regenerate finishes the result screen and opens LoadingActivity again, which calls
        // regenerate with the "gen-1" id from the start reply.
        result.requireViewById<View>(R.id.linRegenerate).performClick()
        assertTrue(result.isFinishing)
        AppHost.follow(result) as LoadingActivity
        AppHost.waitFor("the regeneration") { backend.requestsTo("POST generator/regenerate/gen-1").isNotEmpty() }
        // Regeneration sends no second t2i request.
        assertEquals(1, backend.requestsTo("POST generator/t2i").size)
    }

    @Test
    fun templateGenerationSendsTemplateIdAndUploadedMediaId() {
        backend.json("POST upload/image", uploaded)
        backend.json("POST generator/t2i", started, code = 201)
        // Both templates share one image URL, so only the id and name tell them apart in the
        // request.
        val other = TemplateModel("tpl-1", "1.png", "Anime style", true, imageUrl, imageUrl, 15, false)
        val chosen = TemplateModel("tpl-2", "2.png", "Oil painting", true, imageUrl, imageUrl, 15, false)
        // As the explore screens send it: the chosen template first.
        val intent = Intent(context, SingleTemplateActivity::class.java).putExtra("selected", chosen)
            .putExtra("templates", TemplateDAOModel(true, listOf(chosen, other)))
        // setup() runs the lifecycle to resume with the template list in the intent.
        val screen = Robolectric.buildActivity(SingleTemplateActivity::class.java, intent).setup().get()

        // relChoose opens the system picker for result.
        screen.binding.relChoose.performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(photo()))
        // The close icon appears only once the upload has succeeded.
        AppHost.waitFor("the upload") { screen.binding.iconClose.visibility == View.VISIBLE }
        // The upload body must contain the picked bytes unchanged.
        assertTrue(backend.requestsTo("POST upload/image").single().body!!.indexOf(png.toByteString()) >= 0)

        screen.binding.btnGenerate.performClick()
        AppHost.follow(screen) as LoadingActivity
        AppHost.waitFor("the generation request") { backend.requestsTo("POST generator/t2i").isNotEmpty() }
        val body = t2iBody()
        // The chosen template's id, name and uploaded media id all go into the t2i body; nothing
        // from the other template does.
        assertEquals("tpl-2", body.getString("templateId"))
        assertEquals("[\"media-1\"]", body.getJSONArray("imageIds").toString())
        assertEquals("Oil painting", body.getString("prompt"))

        // A second photo: Generate waits for its upload, and stays off when that upload fails.
        backend.json("POST upload/image", """{"success":false,"message":"Invalid file type"}""", code = 400)
        screen.binding.relChoose.performClick()
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo()))
        // Checked straight after picking, while the upload is still pending.
        assertFalse(screen.binding.btnGenerate.isEnabled)
        // Waits for the second upload's failure, shown by the empty placeholder; Generate must
        // still be off.
        AppHost.waitFor("the failed upload") { backend.requestsTo("POST upload/image").size == 2 && screen.binding.linEmpty.visibility == View.VISIBLE }
        assertFalse(screen.binding.btnGenerate.isEnabled)

        // A picked image over 10 MB is refused before any upload.
        // The manifest's FileProvider answers the picker's size query, as on a device.
        Robolectric.buildContentProvider(FileProvider::class.java).create()
        // setLength makes an 11 × 1024 × 1024 = 11,534,336 byte file without writing data, which
        // is over the 10 MB limit.
        val big = File(context.cacheDir, "big.png").apply { RandomAccessFile(this, "rw").use { it.setLength(11L * 1024 * 1024) } }
        screen.binding.relChoose.performClick()
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(FileProvider.getUriForFile(context, "com.calnodor.to.imagegen.provider", big)))
        assertEquals("Image size exceeds 10MB", ShadowToast.getTextOfLatestToast())
        // Still two uploads: the size check runs before any request.
        assertEquals(2, backend.requestsTo("POST upload/image").size)
    }

    @Test
    fun quickMakerReferenceModeSendsTheUploadedPhotoId() {
        backend.json("POST upload/image", uploaded)
        val (main, view) = quickMaker()
        view.requireViewById<EditText>(R.id.edtPrompt).setText("a red fox")
        // Switches Quick Maker to reference-image mode, and the idle lets the photo list lay out.
        view.requireViewById<View>(R.id.linR2I).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val generate = view.requireViewById<Button>(R.id.btnGenerate)
        assertFalse("reference mode needs a photo", generate.isEnabled)
        val photos = view.requireViewById<RecyclerView>(R.id.rvPhoto)
        // Uses the first photo slot's choose button to open the picker from MainActivity.
        photos.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.relChoose).performClick()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo()))
        // Generate turns on only after the upload reply arrives.
        AppHost.waitFor("the upload") { generate.isEnabled }

        generate.performClick()
        // LoadingActivity is not built here, so no t2i route is needed; only the intent is
        // checked.
        val start = shadowOf(main).nextStartedActivity
        assertEquals(LoadingActivity::class.java.name, start.component!!.className)
        // The uploaded media id is handed over under extra_image_ids.
        assertEquals(listOf("media-1"), start.getStringArrayListExtra("extra_image_ids"))
    }

    @Test
    fun quickMakerGatesRefuseBeforeAnyGenerationRequest() {
        // Five credits are below the cost, so Generate opens the purchase screen instead of
        // generating.
        seed(credits = 5)
        val (main, view) = quickMaker()
        val prompt = view.requireViewById<EditText>(R.id.edtPrompt)
        val generate = view.requireViewById<Button>(R.id.btnGenerate)
        prompt.setText("a red fox")
        generate.performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Enough credits, but the backend reports the feature as not working: maintenance.
        seed(credits = 40, working = false)
        generate.performClick()
        val maintenance = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(maintenance.isShowing)
        // Dismissing maintenance starts nothing.
        maintenance.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertNull(shadowOf(main).nextStartedActivity)

        seed(credits = 40)
        // Two characters keep Generate disabled.
        prompt.setText("ab")
        assertFalse(generate.isEnabled)
        // Five characters with spaces enable the button, but the click still refuses, since
        // without the spaces only "ab" is left.
        prompt.setText("  ab ")
        assertTrue(generate.isEnabled)
        generate.performClick()
        assertEquals("Prompt must be at least 3 characters", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        // None of the three refusals sent a generation request.
        assertTrue(backend.requestsTo("POST generator/t2i").isEmpty())
    }

    @Test
    fun loadingSendsCreditsErrorToPurchaseAndShowsFailedGeneration() {
        // String extras passed straight to LoadingActivity, the way callers start it.
        val extras = arrayOf("extra_prompt" to "a red fox", "extra_resolution" to "1080p", "extra_ratio" to "1:1")
        // A 402 credits error sends the user to purchase and finishes the loading screen.
        backend.json("POST generator/t2i", """{"success":false,"message":"Not enough credits for this generation"}""", code = 402)
        val first = loading(*extras)
        AppHost.waitFor("the purchase screen") { shadowOf(first).peekNextStartedActivity() != null }
        assertEquals(PurchaseActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        backend.json("POST generator/t2i", started, code = 201)
        // A finished but unsuccessful generation, so the poll ends in the error dialog.
        backend.json("GET generator/result/task-1", generation(loading = false, success = false).json())
        val second = loading(*extras)
        AppHost.waitFor("the error") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Generation failed", shadowOf(dialog).message.toString())
        // The positive button only closes the screen; no other activity starts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.isFinishing)
        assertNull(shadowOf(second).nextStartedActivity)
    }

    @Test
    fun resultDownloadsSharesAndReportsTheImage() {
        // Only the report's delete needs a route; download and share use imageUrl and the image
        // served from setUp.
        backend.json("DELETE generator/generations-history/gen-1", """{"success":true,"message":"Generation deleted"}""")
        val intent = Intent(context, ResultActivity::class.java).putExtra("result", generation(loading = false))
        val result = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()

        // The download is queued with DownloadManager for the image URL itself.
        result.requireViewById<View>(R.id.linDownload).performClick()
        val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        assertEquals(imageUrl, shadowOf(downloads.getRequest(0)).uri.toString())

        result.requireViewById<View>(R.id.linShare).performClick()
        AppHost.waitFor("the share sheet") { shadowOf(result).peekNextStartedActivity() != null }
        // Share starts a chooser whose EXTRA_INTENT is the send intent carrying the stream.
        val send = shadowOf(result).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.calnodor.to.imagegen.provider", shared.authority)
        // The shared content URI names a file in the cache dir with exactly the served bytes.
        assertArrayEquals(png, File(context.cacheDir, shared.lastPathSegment!!).readBytes())

        result.requireViewById<View>(R.id.linReport).performClick()
        val report = ShadowDialog.getLatestDialog()
        // Closing the report dialog sends the report and hides the image at once, before the
        // delete answer arrives.
        report.requireViewById<Button>(R.id.btnClose).performClick()
        assertEquals(View.INVISIBLE, result.requireViewById<View>(R.id.imgResult).visibility)
        // The thank-you dialog replaces the report dialog once the delete succeeds.
        AppHost.waitFor("the thank-you note") { ShadowDialog.getLatestDialog() !== report }
        val thanks = ShadowDialog.getLatestDialog()
        assertTrue(thanks.requireViewById<TextView>(R.id.tvTitle).text.startsWith("Thank you for reporting"))
        assertEquals(1, backend.requestsTo("DELETE generator/generations-history/gen-1").size)
        thanks.requireViewById<Button>(R.id.btnClose).performClick()
        // Closing the thank-you note finishes the result screen.
        assertTrue(result.isFinishing)
    }

    @Test
    fun reportTriesAgainAfterAPauseAndThanksNobodyOnceTheScreenIsLeft() {
        val route = "DELETE generator/generations-history/gen-1"
        // The socket closes as the response starts, so every delete fails at the network level.
        backend.routes[route] = { MockResponse.Builder().onResponseStart(mockwebserver3.SocketEffect.CloseSocket()).build() }
        fun report(): ResultActivity {
            val intent = Intent(context, ResultActivity::class.java).putExtra("result", generation(loading = false))
            val result = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
            result.requireViewById<View>(R.id.linReport).performClick()
            ShadowDialog.getLatestDialog().requireViewById<Button>(R.id.btnClose).performClick()
            return result
        }
        // Advances the looper clock in 100 ms steps and sleeps 40 ms of real time per step so
        // background replies can land; for example, 1000 ms gives 10 steps.
        fun idleFor(ms: Long) = repeat((ms / 100).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(40) }

        // The network fails: the delete is sent again only after a pause.
        val first = report()
        val report = ShadowDialog.getLatestDialog()
        AppHost.waitFor("the failed delete") { backend.requestsTo(route).isNotEmpty() }
        idleFor(1000)
        val sent = backend.requestsTo(route).size
        // Within one second of looper time the delete went out at most twice, so a failed delete
        // is not resent at once.
        assertTrue("sent $sent times", sent <= 2)
        // Once the route succeeds, the next try brings the thank-you note.
        backend.json(route, """{"success":true,"message":"Generation deleted"}""")
        AppHost.waitFor("the thank-you note") { ShadowDialog.getLatestDialog() !== report }
        first.finish()
        // Request count before the second screen, so its single delete can be counted.
        val before = backend.requestsTo(route).size

        // The answer comes after the screen has closed: no dialog is shown on it.
        backend.routes[route] = { MockResponse.Builder().body("""{"success":true}""").headersDelay(100, TimeUnit.MILLISECONDS).build() }
        val second = report()
        val secondReport = ShadowDialog.getLatestDialog()
        second.finish()
        // Exactly one more delete is sent for the second screen.
        AppHost.waitFor("the delete") { backend.requestsTo(route).size == before + 1 }
        idleFor(2000)
        // The latest dialog is still the report dialog, so no thank-you note appeared on the
        // finished screen.
        assertTrue(ShadowDialog.getLatestDialog() === secondReport)
    }
}
