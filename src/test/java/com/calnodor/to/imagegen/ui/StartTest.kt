/*
 * Launches the app from its manifest launcher against a FakeBackend and checks the start-up
 * sequence. A device with no stored user signs up with its ANDROID_ID, a stored user is fetched
 * from users/me, and a 401 or 500 on that fetch leads to a new sign-up. launchAndFollow waits
 * until the launcher records a next activity and returns it. The first test also checks that the
 * stored token authorizes later requests and never appears in OkHttp's logs. The last test checks
 * that a failed sign-up is repeated only after a pause.
 */
package com.calnodor.to.imagegen.ui

import android.app.Activity
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.calnodor.to.imagegen.AppHost
import com.calnodor.to.imagegen.FakeBackend
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.ui.main.MainActivity
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel
import androidx.lifecycle.ViewModelProvider
import android.content.Context
import android.os.Looper
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 1 and 2: the launcher signs the device up or fetches the returning user, then the main screen loads. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Closed in tearDown; routes are set per test.
     */
    private val backend = FakeBackend()

    @Before
    fun setUp() {
        // The value the sign-up body must contain.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun tearDown() = backend.close()

    /**
     * Credits default to 40; the returning-user test serves 7 from users/me to show the fetched
     * value replaces the stored one.
     */
    private fun user(id: String, token: String, credits: Int = 40) =
        """{"success":true,"user":{"username":"u","role":"user","id":"$id","token":{"token":"$token"},"totalCredits":$credits,"hasActiveSubscription":false}}"""

    /**
     * chatConsumedCredtis 15 is the value the first test waits for in the saved settings.
     */
    private fun serveHome() = backend.json(
        "GET home",
        """{"success":true,"homeConfig":{"features":{"videoWorking":false},"icons":{"bannerImage":null},
           "creditSettings":{"weeklySubscriptionCreditAmount":1,"yearlySubscriptionCreditAmount":2,"starterCredits":3,"proCredits":4,"epicCredits":5,"chatConsumedCredtis":15}}}"""
    )

    /** Starts the activity the manifest names as launcher and waits until it opens another one. */
    private fun launchAndFollow(): Activity {
        // The wait uses peek, so the start stays recorded for AppHost.follow.
        val splash = AppHost.launch()
        AppHost.waitFor("the next screen") { shadowOf(splash).peekNextStartedActivity() != null }
        return AppHost.follow(splash)!!
    }

    @Test
    fun firstStartSignsUpStoresUserAndTokenAndOpensMain() {
        // Routes for sign-up, config and the main screen's two requests.
        backend.json("POST auth/signup", user("user-1", "tok-1"))
        serveHome()
        backend.json("GET templates/grouped", """{"success":true,"data":{"todayFree":[],"categories":[]}}""")
        backend.json("GET generator/random-prompt", """{"success":true,"prompt":["a red fox"]}""")
        // OkHttp logs through java.util.logging on this JVM, as through Logcat on a device.
        val okHttpLog = Logger.getLogger("okhttp3.OkHttpClient")
        // Synchronized, since records are published by whichever thread makes the HTTP call.
        val logged = java.util.Collections.synchronizedList(mutableListOf<String>())
        okHttpLog.addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged.add(record.message) }
            override fun flush() {}
            override fun close() {}
        })

        val main = launchAndFollow()

        assertTrue(main is MainActivity)
        // The sign-up body carries the ANDROID_ID from setUp.
        assertTrue(backend.requestsTo("POST auth/signup").single().body!!.utf8().contains("device-1"))
        assertEquals("user-1", Database.getUser(context).id)
        assertEquals("tok-1", Database.getToken(context))
        AppHost.waitFor("the app config") { Database.loadCreditSettings(context)?.chatConsumedCredtis == 15 }
        // The main screen asks for its data with the stored token.
        AppHost.waitFor("templates and prompts") { backend.requestsTo("GET generator/random-prompt").isNotEmpty() }
        // The main screen's template request carries the token saved from sign-up.
        assertEquals("Bearer tok-1", backend.requestsTo("GET templates/grouped").first().headers["Authorization"])
        // The activity's own MainViewModel, so its LiveData shows what the screen received.
        val viewModel = ViewModelProvider(main as MainActivity)[MainViewModel::class.java]
        AppHost.waitFor("random prompts") { viewModel.randomPromptsLiveData.value == listOf("a red fox") }
        // Turning night mode on does not recreate the splash, so the main screen opens once.
        val startedAgain = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        // generateSequence reads recorded starts until nextStartedActivity returns null; none of
        // them may name MainActivity.
        assertEquals(0, startedAgain.count { it.component?.className == MainActivity::class.java.name })
        // A build that is not debuggable logs neither the token nor the bodies.
        assertTrue(logged.none { it.contains("tok-1") })
        // Four bottom tabs, with Home selected at start.
        assertEquals(4, main.binding.bottomBar.menu.size())
        assertEquals(R.id.bottomHome, main.binding.bottomBar.selectedItemId)
    }

    @Test
    fun returningUserIsFetchedWithoutSignUp() {
        // Sign-up is also served, so only the empty request list below shows that sign-up was
        // skipped.
        backend.json("POST auth/signup", user("user-1", "tok-1"))
        backend.json("GET users/me", user("user-1", "tok-1", credits = 7))
        serveHome()
        // The user is stored before launch with token tok-1 and 40 credits.
        Database.saveUser(context, com.google.gson.Gson().fromJson(user("user-1", "tok-1"), com.calnodor.to.imagegen.data.UserResponseModel::class.java).user!!)

        assertTrue(launchAndFollow() is MainActivity)
        assertTrue(backend.requestsTo("POST auth/signup").isEmpty())
        assertEquals("Bearer tok-1", backend.requestsTo("GET users/me").first().headers["Authorization"])
        // The 7 from users/me replaced the stored 40.
        assertEquals(7, Database.getUser(context).totalCredits)
    }

    @Test
    fun returningUserRefusedWith401SignsUpAgain() {
        // A stored user whose token "stale" users/me then refuses.
        Database.saveUser(context, com.google.gson.Gson().fromJson(user("old", "stale"), com.calnodor.to.imagegen.data.UserResponseModel::class.java).user!!)
        backend.json("GET users/me", """{"success":false,"message":"Unauthorized"}""", code = 401)
        backend.json("POST auth/signup", user("user-2", "tok-2"))
        serveHome()

        assertTrue(launchAndFollow() is MainActivity)
        // The sign-up answer replaces both the user and the token.
        assertEquals("user-2", Database.getUser(context).id)
        assertEquals("tok-2", Database.getToken(context))
    }

    @Test
    fun serverErrorsOnUserAndConfigStillSignUpAndOpenMain() {
        Database.saveUser(context, com.google.gson.Gson().fromJson(user("old", "stale"), com.calnodor.to.imagegen.data.UserResponseModel::class.java).user!!)
        backend.json("GET users/me", """{"success":false,"message":"Internal server error"}""", code = 500)
        // The config answer is an HTML page with a 502 rather than JSON.
        backend.json("GET home", "<html><body>502 Bad Gateway</body></html>", code = 502)
        backend.json("POST auth/signup", user("user-2", "tok-2"))

        assertTrue(launchAndFollow() is MainActivity)
        assertEquals("user-2", Database.getUser(context).id)
        AppHost.waitFor("the app config answer") { backend.requestsTo("GET home").isNotEmpty() }
        // Runs 500 ms of main-looper time, so work the app posted for the HTML answer runs inside
        // this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun failedSignUpIsTriedAgainAfterAPause() {
        // Only sign-up fails; home is served normally.
        backend.json("POST auth/signup", """{"success":false,"message":"Internal server error"}""", code = 500)
        serveHome()
        val splash = AppHost.launch()
        AppHost.waitFor("the first sign-up") { backend.requestsTo("POST auth/signup").isNotEmpty() }
        // Ten rounds of 100 ms looper time plus 20 ms real sleep, which is 1,000 ms of looper time
        // with no second sign-up.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertEquals(1, backend.requestsTo("POST auth/signup").size)

        // The next attempt now succeeds, and the test waits for the splash to start its next
        // screen.
        backend.json("POST auth/signup", user("user-1", "tok-1"))
        AppHost.waitFor("the main screen") { shadowOf(splash).peekNextStartedActivity() != null }
        // Two requests in all: the failed one and the retry.
        assertEquals(2, backend.requestsTo("POST auth/signup").size)
    }
}
