@file:JvmName("QuickMakerFragmentKt")

package com.calnodor.to.imagegen.ui.main.fragments

import android.os.Handler
import android.os.Looper
import android.widget.EditText
import java.util.WeakHashMap

// The handler of the animation running on each field, so a new one on the same field stops the
// old one.
private val typewriters = WeakHashMap<EditText, Handler>()

/**
 * Simple extension for typewriter text animation
 */
fun EditText.typewriter(text: String, delayMillis: Long = 30) {
    typewriters.remove(this)?.removeCallbacksAndMessages(null)
    // Clears the field first so characters are appended from empty.
    setText("")
    val handler = Handler(Looper.getMainLooper())
    typewriters[this] = handler
    var currentIndex = 0

    // Appends one character every delayMillis. For example, 100 characters at 30 ms take about 3
    // seconds.
    handler.post(object : Runnable {
        override fun run() {
            if (currentIndex < text.length) {
                append(text[currentIndex].toString())
                currentIndex++
                handler.postDelayed(this, delayMillis)
            }
        }
    })
}
