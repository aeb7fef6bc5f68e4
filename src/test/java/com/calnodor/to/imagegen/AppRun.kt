package com.calnodor.to.imagegen

import android.app.Activity
import android.provider.Settings
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: runs the app from its launcher activity against the backend at
 * -Dimagegen.baseUrl (the stand-in by default), follows each activity the app starts, and writes a
 * screenshot of each screen to target/screens/. It stops once no new screen opens for a while.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @Test
    fun run() {
        AppHost.pointAt(System.getProperty("imagegen.baseUrl") ?: "http://127.0.0.1:8765/api/")
        val context = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, System.getProperty("imagegen.deviceId") ?: "run-device")
        var activity: Activity = AppHost.launch()
        var step = 1
        while (true) {
            val current = activity
            // Let the screen load its data, then look for the next one it opens.
            runCatching { AppHost.waitFor("the next screen", 4000) { shadowOf(current).peekNextStartedActivity() != null } }
            AppHost.screenshot(current, File("target/screens/${step++}-${current.javaClass.simpleName}.png"))
            println("Screen ${step - 1}: ${current.javaClass.simpleName}")
            activity = AppHost.follow(current) ?: break
        }
    }
}
