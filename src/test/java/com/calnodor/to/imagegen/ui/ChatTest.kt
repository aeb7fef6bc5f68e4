/*
 * Runs ChatToImageFragment inside a real MainActivity against a FakeBackend. Each test registers
 * JSON routes, opens the chat tab, taps views, then checks both the requests the backend recorded
 * and what the screen and MainViewModel hold. JUnit builds a new instance per test, so every test
 * gets its own server with no routes or requests. Routes are read on each request, so a test can
 * change them partway, after the activity is up.
 */
package com.calnodor.to.imagegen.ui

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calnodor.to.imagegen.AppHost
import com.calnodor.to.imagegen.FakeBackend
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.FeatureModel
import com.calnodor.to.imagegen.data.TokenModel
import com.calnodor.to.imagegen.data.UserModel
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.ui.main.MainActivity
import com.calnodor.to.imagegen.ui.main.fragments.ChatToImageFragment
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel
import java.io.File
import java.time.Duration
import mockwebserver3.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 8: the chat-to-image tab, its drawer of chats and the generations in a chat. */
// Native graphics measure text for real; under legacy graphics the chat list lays out no rows.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatTest {
    /**
     * The application context, so the user, settings and device id saved through it are in place
     * before the activity is built.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Constructing it starts the server and points the app at it.
     */
    private val backend = FakeBackend()
    private lateinit var main: MainActivity
    private lateinit var chat: ChatToImageFragment
    /**
     * Looked up anew on each use. It needs main, so it only works after openChatTab.
     */
    private val vm get() = ViewModelProvider(main)[MainViewModel::class.java]

    @Before
    fun setUp() {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // 40 credits is enough to generate, while 10 sends the user to PurchaseActivity.
        saveUser(40)
    }

    @After
    fun tearDown() = backend.close()

    /**
     * Replaces the stored user. Credits is the only value the tests vary.
     */
    private fun saveUser(credits: Int) = Database.saveUser(context, UserModel("u", "user", "u1", TokenModel("tok"), credits))
    private fun chatJson(id: String, name: String) = """{"id":"$id","chatName":"$name","userId":"u1","totalCreditsUsed":0,"generationCount":1}"""
    private fun gen(id: String, prompt: String, ok: Boolean = true, loading: Boolean = false) =
        """{"success":$ok,"isLoading":$loading,"message":"","result":{"id":"r-$id","url":"http://img/$id.png","thumbnailUrl":"http://img/t-$id.png"},
           "uploadedImages":[{"id":"u-$id","url":"http://img/u-$id.png","thumbnailUrl":"http://img/ut-$id.png"}],"taskId":"t-$id","generationId":"$id","prompt":"$prompt"}"""
    /**
     * Generations keep the order given, so callers list the newest first.
     */
    private fun chatReply(id: String, name: String, vararg gens: String) =
        """{"success":true,"chat":${chatJson(id, name)},"generations":[${gens.joinToString(",")}]}"""
    /**
     * Called with no chats, it serves an empty list, so no chat is open when the tab appears.
     */
    private fun serveChats(vararg chats: String) = backend.json("GET generator/chats", """{"success":true,"chats":[${chats.joinToString(",")}]}""")

    /** Opens the main screen, waits for the drawer's chats, then switches to the chat tab. */
    private fun openChatTab(chats: Int) {
        // setup() takes the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The request alone is not enough, because the list reaches the view model later on the
        // main looper. openChatTab(2) waits until both chats are there.
        AppHost.waitFor("the chat list") { backend.requestsTo("GET generator/chats").isNotEmpty() && vm.userChats.size == chats }
        idle()
        // The chat tab's fragment is found by its "chat" tag. The idle that follows lets its first
        // loads run.
        main.binding.bottomBar.selectedItemId = R.id.bottomChatToImage
        chat = main.supportFragmentManager.findFragmentByTag("chat") as ChatToImageFragment
        idle()
    }

    /**
     * Runs the main looper's due tasks, plus any delayed ones falling within the next 400 ms.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    private fun <T : View> v(id: Int): T = chat.requireView().findViewById(id)
    /**
     * Scrolling makes the RecyclerView bind the row. Layout happens on the looper, hence the wait
     * before the holder exists.
     */
    private fun row(rv: Int, pos: Int): View {
        val list = v<RecyclerView>(rv).apply { scrollToPosition(pos) }
        AppHost.waitFor("row $pos") { list.findViewHolderForAdapterPosition(pos) != null }
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    /**
     * With no id the view itself is clicked, otherwise its child with that id. The idle then runs
     * whatever the click posted.
     */
    private fun tap(view: View, id: Int = View.NO_ID) {
        (if (id == View.NO_ID) view else view.findViewById(id)).performClick()
        idle()
    }
    /**
     * Throws ClassCastException if the latest dialog is not an AppCompat AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Parses the last request's body on that route and fails if the route was never called.
     */
    private fun body(key: String) = JSONObject(backend.requestsTo(key).last().body!!.utf8())
    private fun prompt(text: String) = v<EditText>(R.id.edtPrompt).setText(text)
    private fun header() = v<TextView>(R.id.txtHeader).text.toString()

    @Test
    fun generatingWithNoChatOpenCreatesChatThenGeneratesInItUntilPollingFindsItDone() {
        serveChats()
        backend.json("POST upload/image", """{"success":true,"media":{"id":"m1","url":"http://img/m1.png","thumbnailUrl":"http://img/m1t.png","type":"image"}}""")
        backend.json("POST generator/chats", """{"success":true,"chat":${chatJson("c1", "a red f..")}}""")
        backend.json("POST generator/t2i", """{"success":true,"result":"t-g1","generationId":"g1","message":"ok"}""")
        backend.json("GET generator/result/t-g1", gen("g1", "a red fox"))
        var polls = 0
        // The first fetch sees polls at 0, so ok is false and loading true. Every later fetch gets
        // ok true and loading false.
        backend.routes["GET generator/chats/c1"] = { MockResponse(200, body = chatReply("c1", "a red f..", gen("g1", "a red fox", ok = polls > 0, loading = polls++ == 0))) }
        openChatTab(0)

        // Attach a photo through the picker: it is uploaded at once.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", File(context.cacheDir, "photo.png"))
        // The resolver serves these bytes for uri, so no file has to exist in the cache dir.
        shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { byteArrayOf(-119, 80, 78, 71).inputStream() }
        tap(v(R.id.iconAddImage))
        tap(row(R.id.rvSelectedImages, 0), R.id.relChoose)
        val pick = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Delivers the pick result as if the picker had returned uri.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        // Uploads are keyed by the URI string.
        AppHost.waitFor("the upload") { vm.uploadedMediaIds[uri.toString()] == "m1" }
        // FileProvider types the URI from its ".png" name, and that type is what the multipart
        // part carries.
        assertTrue(backend.requestsTo("POST upload/image").single().body!!.utf8().contains("image/png"))
        // Pick 16:9 and 4k.
        tap(v(R.id.iconDimensions))
        // Row 1 of the ratio list and row 3 of the quality list are what the t2i body is later
        // checked for: 16:9 and 4k.
        tap(row(R.id.rvSelectable, 1))
        tap(v(R.id.iconQuality))
        tap(row(R.id.rvSelectable, 3))
        prompt("a red fox")
        assertTrue(v<View>(R.id.btnGenerate).isEnabled)
        tap(v(R.id.btnGenerate))

        // A placeholder row appears before the chat or the generation exists on the backend.
        AppHost.waitFor("the placeholder") { vm.chatGenerations.value?.firstOrNull()?.message == "Generating..." }
        assertTrue(vm.chatGenerations.value!!.single().isLoading)
        // Both conditions must hold: success alone can show before the fragment stops generating.
        AppHost.waitFor("the finished generation") { vm.chatGenerations.value?.firstOrNull()?.success == true && !chat.isGenerating }
        // The chat is named from the prompt cut short, so "a red fox" becomes "a red f..".
        assertEquals("a red f..", body("POST generator/chats").getString("chatName"))
        val sent = body("POST generator/t2i")
        // imageIds is a JSON array, so its toString is ["m1"].
        assertEquals("c1 a red fox [\"m1\"] 16:9 4k",
            listOf("chatId", "prompt", "imageIds", "ratio", "resolution").joinToString(" ") { sent.get(it).toString() })
        // The first poll still found it loading, so polling went on until it was done.
        assertEquals(2, backend.requestsTo("GET generator/chats/c1").size)
        assertEquals("a red f..", header())
        val done = row(R.id.rvChat, 0)
        assertEquals("Ready!", text(done, R.id.txtResultState))
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.linResultSuccessButtons).visibility)
    }

    @Test
    fun drawerListsAndOpensChatsAndRenameChangesTheList() {
        // The map keeps insertion order, so c1 is the first drawer row and c2 the second. The PUT
        // route mutates it so that later listings show the rename.
        val names = linkedMapOf("c1" to "Fox", "c2" to "Cat")
        backend.routes["GET generator/chats"] = {
            MockResponse(200, body = """{"success":true,"chats":[${names.map { (id, n) -> chatJson(id, n) }.joinToString(",")}]}""")
        }
        backend.json("GET generator/chats/c1", chatReply("c1", "Fox", gen("g1", "fox")))
        backend.json("GET generator/chats/c2", chatReply("c2", "Cat", gen("g3", "cat newer"), gen("g2", "cat older")))
        backend.routes["PUT generator/chats/c2"] = { names["c2"] = "Lion"; MockResponse(200, body = """{"success":true}""") }
        // The tab opens with the first chat, c1, which has one generation.
        openChatTab(2)
        // The tab opens the first chat.
        AppHost.waitFor("the first chat") { vm.chatGenerations.value?.size == 1 }
        assertEquals("Fox", header())

        // Opens the drawer of chats.
        tap(v(R.id.iconHistory))
        assertEquals("Cat", text(row(R.id.rvChatList, 1), R.id.txtChatName))
        tap(row(R.id.rvChatList, 1))
        AppHost.waitFor("Cat's generations") { vm.chatGenerations.value?.size == 2 }
        // The newest generation is the last row, next to the prompt box.
        assertEquals("cat older", text(row(R.id.rvChat, 0), R.id.txtPrompt))
        assertEquals("cat newer", text(row(R.id.rvChat, 1), R.id.txtPrompt))

        tap(v(R.id.iconRename))
        val rename = dialog()
        // A name of only spaces is rejected, and the dialog stays open.
        rename.findViewById<EditText>(R.id.edtChatName)!!.setText("  ")
        tap(rename.findViewById(R.id.btnRename)!!)
        assertEquals("Chat name cannot be empty", ShadowToast.getTextOfLatestToast())
        assertTrue(rename.isShowing)
        rename.findViewById<EditText>(R.id.edtChatName)!!.setText("Lion")
        tap(rename.findViewById(R.id.btnRename)!!)
        // The drawer row changes only after the chat list is fetched again.
        AppHost.waitFor("the renamed chat in the drawer") { text(row(R.id.rvChatList, 1), R.id.txtChatName) == "Lion" }
        assertEquals("Lion", body("PUT generator/chats/c2").getString("chatName"))
        assertEquals("Lion", header())
    }

    @Test
    fun deleteOneChatThenAllEmptiesTheDrawer() {
        serveChats(chatJson("c1", "Fox"), chatJson("c2", "Cat"))
        backend.json("GET generator/chats/c1", chatReply("c1", "Fox", gen("g1", "fox")))
        // Deleting one chat goes to the generations-history path, while deleting all uses DELETE
        // generator/chats.
        backend.json("DELETE generator/generations-history/c1", """{"success":true,"message":"Chat deleted"}""")
        backend.json("DELETE generator/chats", """{"success":true,"deletedChats":1}""")
        openChatTab(2)
        AppHost.waitFor("the first chat") { vm.chatGenerations.value?.size == 1 }
        tap(v(R.id.iconHistory))
        val list = v<RecyclerView>(R.id.rvChatList)

        // Deletes the first row, c1, which is also the open chat, after confirming the dialog.
        tap(row(R.id.rvChatList, 0), R.id.iconDelete)
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE))
        AppHost.waitFor("the chat's removal") { list.adapter!!.itemCount == 1 }
        assertEquals("Chat deleted successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("Cat", text(row(R.id.rvChatList, 0), R.id.txtChatName))
        // The open chat was the one deleted, so a new chat starts.
        assertEquals("New Chat", header())

        tap(v(R.id.btnDeleteAll))
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE))
        AppHost.waitFor("the empty drawer") { list.adapter!!.itemCount == 0 }
        assertEquals("All chats deleted successfully", ShadowToast.getTextOfLatestToast())
        // Delete-all sends one request, not one per chat.
        assertEquals(1, backend.requestsTo("DELETE generator/chats").size)
    }

    @Test
    fun failedChatCreationShowsItsMessageAndAnotherTryCreatesTheChatAndGenerates() {
        serveChats()
        // The server's own message for this 500 is not shown. The toast's text below is what the
        // user sees instead.
        backend.json("POST generator/chats", """{"success":false,"message":"Internal server error"}""", code = 500)
        openChatTab(0)
        prompt("a lighthouse")
        tap(v(R.id.btnGenerate))
        AppHost.waitFor("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Failed to create chat: Server is temporarily unavailable. Please try again in a moment.", ShadowToast.getTextOfLatestToast())
        // With no chat created, no generation is requested.
        assertTrue(backend.requestsTo("POST generator/t2i").isEmpty())

        // Generate is enabled again, and a second try creates the chat and generates in it.
        assertTrue(v<View>(R.id.btnGenerate).isEnabled)
        backend.json("POST generator/chats", """{"success":true,"chat":${chatJson("c1", "a lighth..")}}""")
        backend.json("POST generator/t2i", """{"success":true,"result":"t-g1","generationId":"g1","message":"ok"}""")
        backend.json("GET generator/chats/c1", chatReply("c1", "a lighth..", gen("g1", "a lighthouse")))
        tap(v(R.id.btnGenerate))
        AppHost.waitFor("the generation") { backend.requestsTo("POST generator/t2i").isNotEmpty() }
        // One request for the failed try and one for the retry.
        assertEquals(2, backend.requestsTo("POST generator/chats").size)
        assertEquals("c1", body("POST generator/t2i").getString("chatId"))
    }

    @Test
    fun generateNeedsCreditsAndNoMaintenance() {
        saveUser(10)
        serveChats()
        openChatTab(0)
        prompt("a lighthouse")
        tap(v(R.id.btnGenerate))
        // With 10 credits, Generate opens PurchaseActivity.
        assertEquals(PurchaseActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        saveUser(40)
        // With credits enough, the saved home settings are what bring up the maintenance dialog,
        // and no chat is created.
        Database.saveHomeSettings(context, FeatureModel(false))
        tap(v(R.id.btnGenerate))
        assertEquals("App Maintenance in Progress", dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertTrue(backend.requestsTo("POST generator/chats").isEmpty())
    }

    @Test
    fun finishedGenerationSavesRemixesRegeneratesAndFailedOneRetries() {
        serveChats(chatJson("c1", "Fox"))
        // The rows are reversed, so row 1 is g2 (finished) and row 0 is g1 (failed).
        backend.json("GET generator/chats/c1", chatReply("c1", "Fox", gen("g2", "a cat"), gen("g1", "a dog", ok = false)))
        backend.json("POST generator/t2i", """{"success":true,"result":"t-g3","generationId":"g3"}""")
        backend.json("GET generator/result/t-g3", gen("g3", "a cat"))
        backend.json("POST generator/regenerate/g1", """{"success":true,"result":"t-g4","generationId":"g4"}""")
        backend.json("GET generator/result/t-g4", gen("g4", "a dog"))
        openChatTab(1)
        AppHost.waitFor("the chat") { vm.chatGenerations.value?.size == 2 }

        // Save enqueues one DownloadManager request for the result's full URL, not its thumbnail.
        tap(row(R.id.rvChat, 1), R.id.linSave)
        val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        assertEquals("http://img/g2.png", shadowOf(downloads.getRequest(0)).uri.toString())
        // Remix puts back the prompt and the generation's own photos.
        tap(row(R.id.rvChat, 1), R.id.linRemix)
        assertEquals("a cat", v<EditText>(R.id.edtPrompt).text.toString())
        // The uploaded image's thumbnail URL maps to its id: ut-g2 to u-g2.
        assertEquals(mapOf("http://img/ut-g2.png" to "u-g2"), vm.uploadedMediaIds)
        // Regenerate attaches the result itself, which the next generate sends in the open chat.
        tap(row(R.id.rvChat, 1), R.id.linRegenerate)
        // Regenerate replaces the remix's photo with the result's thumbnail, mapped to the result
        // id r-g2.
        assertEquals(mapOf("http://img/t-g2.png" to "r-g2"), vm.uploadedMediaIds)
        tap(v(R.id.btnGenerate))
        AppHost.waitFor("the generate request") { backend.requestsTo("POST generator/t2i").isNotEmpty() }
        assertEquals("c1 a cat [\"r-g2\"]", listOf("chatId", "prompt", "imageIds").joinToString(" ") { body("POST generator/t2i").get(it).toString() })
        // Generating in the open chat creates no new chat.
        assertTrue(backend.requestsTo("POST generator/chats").isEmpty())

        AppHost.waitFor("polling to end") { !chat.isGenerating && vm.chatGenerations.value?.size == 2 }
        // Counting the fetches before the retry lets the next wait see a fresh one.
        val fetched = backend.requestsTo("GET generator/chats/c1").size
        // Row 0 is the failed g1, and its retry posts regenerate/g1.
        tap(row(R.id.rvChat, 0), R.id.linRetry)
        AppHost.waitFor("the retry") { backend.requestsTo("POST generator/regenerate/g1").isNotEmpty() }
        // The retried generation shows as loading until polling fetches the chat again.
        assertTrue(vm.chatGenerations.value!!.single { it.generationId == "g1" }.isLoading)
        AppHost.waitFor("the chat after the retry") { backend.requestsTo("GET generator/chats/c1").size > fetched && !chat.isGenerating }

        // Photos attached by a remix and then put away with the image panel are not sent.
        tap(row(R.id.rvChat, 1), R.id.linRemix)
        // Tapping the image icon again closes the panel, and the remixed photos go with it.
        tap(v(R.id.iconAddImage))
        prompt("a bird")
        tap(v(R.id.btnGenerate))
        AppHost.waitFor("the text-only request") { backend.requestsTo("POST generator/t2i").size == 2 }
        // The second t2i body has only the prompt and an empty imageIds array.
        assertEquals("a bird []", listOf("prompt", "imageIds").joinToString(" ") { body("POST generator/t2i").get(it).toString() })
    }
}
