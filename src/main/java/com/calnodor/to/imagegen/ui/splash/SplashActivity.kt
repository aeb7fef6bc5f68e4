/*
 * Shows a splash screen with an animated progress bar while it either refreshes the stored user or
 * signs up a new one, then opens MainActivity and closes itself. onCreate forces dark mode and
 * starts the animation and the account check at the same time, and neither waits for the other.
 * signUpUser and reqSignUp call each other: a missing stored id or a failed info request leads to
 * sign-up, and a failed sign-up goes back through signUpUser after a pause. Each successful path
 * also requests the app config before finishing.
 */
package com.calnodor.to.imagegen.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.RadialGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.databinding.ActivitySplashBinding
import com.calnodor.to.imagegen.ui.main.MainActivity
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySplashBinding
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT))
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Padding the root by the system bar insets keeps the content clear of the transparent
        // status bar set just above.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }


        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        setupViews()
        signUpUser()
    }

    @SuppressLint("ObsoleteSdkInt")
    fun setRadialGradientTextColor(textView: TextView, startColor: Int, endColor: Int) {
        val width = textView.width.toFloat()
        val height = textView.height.toFloat()

        // Before the first layout pass the view measures zero, so the method re-runs once layout
        // is done; the listener removes itself first so that it fires only once.
        if (height == 0f || width == 0f) {
            textView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setRadialGradientTextColor(textView, startColor, endColor)
                }
            })
            return
        }

        // Converts 40dp to pixels, so a display density of 2.75 gives a radius of 110px.
        val radius = 40f * textView.resources.displayMetrics.density

        // The centre sits on the top edge at a fifth of the width, so a 200x60 view gives a centre
        // of (40, 0); CLAMP paints everything beyond the radius in endColor.
        val shader = RadialGradient(
            width * 0.2f,
            height * 0f,
            radius,
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )

        textView.paint.shader = shader
        textView.invalidate()
    }
    private fun setupViews() {
        // Runs in lifecycleScope, so the animation is cancelled if the screen is destroyed;
        // filling 2 to 100 takes at least 300 + 99 * 3 ms.
        lifecycleScope.launch {
            delay(300)
            for (i in 2..100) {
                binding.pgSplash.progress = i
                delay(3)
            }
            delay(900)
        }
    }

    private fun signUpUser() {
        // A null stored id is treated as having no account yet.
        if (Database.getUser(this).id == null){
            reqSignUp()
        } else {
            viewModel.getMeInfo(this) { isSuccess, data ->
                if (isSuccess) {
                    if (Database.isUserWatchOnboarding(this)){
                        startActivity(Intent(this, MainActivity::class.java))
                    } else {
                        startActivity(Intent(this, MainActivity::class.java))
                    }
                    viewModel.getAppConfig(this) { _, _ -> }
                    // Finishing removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    finish()
                } else {
                    reqSignUp()
                }
                // This runs after either branch, so on success the config is requested a second
                // time, after the request made before finish.
                viewModel.getAppConfig(this) { _, _ -> }

            }
        }
    }

    private fun reqSignUp() {
        viewModel.signUpUser(this) { isSuccess, data ->
            if (isSuccess) {
                if (Database.isUserWatchOnboarding(this)){
                    startActivity(Intent(this, MainActivity::class.java))
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                }
                viewModel.getAppConfig(this) { _, _ -> }
                finish()
            } else {
                // Re-checks the stored id and requests again after a pause, so this repeats until
                // a call succeeds; the pause ends with the screen.
                lifecycleScope.launch {
                    delay(3000)
                    signUpUser()
                }
            }
        }
    }
}
