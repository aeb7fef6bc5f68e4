package com.calnodor.to.imagegen

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.time.Duration
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part under Robolectric: points the app at a backend, lets the main looper and the
 * network run, follows the activities the app starts, and takes screenshots.
 */
object AppHost {

    /**
     * Points the app at [baseUrl]. Robolectric runs on a desktop JVM, so Retrofit would deliver
     * callbacks on OkHttp's threads; naming the VM as Android's makes it post them to the main
     * looper, as on a device.
     */
    fun pointAt(baseUrl: String) {
        System.setProperty("imagegen.baseUrl", baseUrl)
        System.setProperty("java.vm.name", "Dalvik")
        // A device creates the manifest's content providers when the app starts; Robolectric
        // leaves that to the host. Picasso's gives Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.calnodor.to.imagegen.com.squareup.picasso")
    }

    /** Runs the main looper (advancing its clock) until [condition] holds, or fails after [timeoutMs]. */
    fun waitFor(what: String, timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Builds and resumes the activity that the manifest names as launcher. */
    fun launch(): Activity {
        val context = RuntimeEnvironment.getApplication()
        return start(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    }

    /** Builds and resumes the activity that [from] started last, or returns null if it started none. */
    fun follow(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let(::start)

    private fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * A MockWebServer that answers "METHOD path" routes (path without the "/api/" prefix and query)
 * and records every request it gets.
 */
class FakeBackend : AutoCloseable {
    val server = MockWebServer()
    val routes = mutableMapOf<String, (RecordedRequest) -> MockResponse>()
    val requests: MutableList<RecordedRequest> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val key = "${request.method} ${request.url.encodedPath.removePrefix("/api/")}"
                return routes[key]?.invoke(request) ?: MockResponse(404, body = """{"success":false,"message":"Not found"}""")
            }
        }
        server.start()
        AppHost.pointAt(server.url("/api/").toString())
    }

    fun json(key: String, body: String, code: Int = 200) {
        routes[key] = { MockResponse(code, body = body) }
    }

    fun requestsTo(key: String) = requests.filter { "${it.method} ${it.url.encodedPath.removePrefix("/api/")}" == key }

    override fun close() = server.close()
}
