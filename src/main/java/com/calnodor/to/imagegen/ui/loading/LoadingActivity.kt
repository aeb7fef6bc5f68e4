package com.calnodor.to.imagegen.ui.loading

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.result.ResultActivity

/**
 * Starts the generation its caller describes in the extras (or a regeneration when
 * "extra_regenerate" holds a generation id), shows the progress animation while LoadingViewModel
 * polls, and hands the finished generation to ResultActivity.
 */
class LoadingActivity : AppCompatActivity() {

    private val viewModel: LoadingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT))
        setContentView(R.layout.activity_loading)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        viewModel.generationState.observe(this) { state ->
            when (state) {
                is LoadingViewModel.GenerationState.Success -> {
                    startActivity(Intent(this, ResultActivity::class.java).putExtra("result", state.result))
                    finish()
                }

                is LoadingViewModel.GenerationState.Error -> showError(state.message)
                else -> {}
            }
        }

        // A recreated activity keeps its view model, and with it the generation already running.
        if (savedInstanceState == null) {
            startGeneration()
        }
    }

    private fun startGeneration() {
        val regenerateId = intent.getStringExtra("extra_regenerate")
        if (regenerateId != null) {
            viewModel.regenerateImage(this, regenerateId)
        } else {
            viewModel.generateImage(
                this,
                intent.getStringExtra("extra_prompt") ?: "",
                intent.getStringArrayListExtra("extra_image_ids") ?: emptyList(),
                intent.getStringExtra("extra_resolution") ?: "",
                intent.getStringExtra("extra_ratio") ?: "",
                intent.getStringExtra("extra_template_id"),
                intent.getStringExtra("extra_chat_id")
            )
        }
    }

    /**
     * A credits error leads to the purchase screen; any other error is shown, and closing it
     * leaves this screen.
     */
    private fun showError(message: String) {
        if (message.contains("credit", ignoreCase = true)) {
            startActivity(Intent(this, PurchaseActivity::class.java))
            finish()
            return
        }
        AlertDialog.Builder(this)
            .setTitle("Generation failed")
            .setMessage(message)
            .setPositiveButton("OK") { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }
}
