/*
 * Shows one generated image passed in through the launching Intent and lets the user regenerate,
 * share, download or report it. onCreate sets up the views and edge-to-edge padding, asks the view
 * model to refresh user info, wires the click handlers, and then reads the "result" extra and
 * loads its URL with Picasso. resultModel is the state the handlers share: download, share,
 * regenerate and report all read it when clicked, and it stays null if the extra is missing.
 * Reporting hides the image and sends a delete request for the generation. When a response
 * arrives, a thank-you dialog appears, and its button closes the screen.
 */
package com.calnodor.to.imagegen.ui.result

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.squareup.picasso.Picasso
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.api.GenerationModel
import com.calnodor.to.imagegen.data.api.getRetrofit
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.databinding.ActivityResultBinding
import com.calnodor.to.imagegen.ui.loading.LoadingActivity
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.settings.sendEmail
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel
import com.calnodor.to.imagegen.utils.ImageUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultActivity : AppCompatActivity() {
    private lateinit var binding: ActivityResultBinding
    /**
     * Set once in loadResult. It is null when the Intent has no "result" extra; share and download
     * then show a toast, and regenerate and report send a null or empty id.
     */
    private var resultModel: GenerationModel? = null
    private val TAG = "ResultActivity"
    /**
     * Used here only for the startup user-info refresh.
     */
    private val viewModel: MainViewModel by viewModels()

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * which the Activity Result API requires. Granting the permission goes straight to the
     * download; denying it only shows a toast.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            downloadImage()
        } else {
            Toast.makeText(this, "Storage permission is required to download", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root by the system bar insets so edge-to-edge content is not drawn under the
        // status and navigation bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // The callback is empty, so a failed refresh goes unnoticed on this screen.
        viewModel.getMeInfo(this) { success, message -> }

        // The order with loadResult does not matter for the listeners, because each one reads
        // resultModel when clicked, not when set up.
        setupViews()
        loadResult()
    }

    private fun setupViews() {
        binding.iconBack.setOnClickListener {
            finish()
        }
        binding.linReport.setOnClickListener {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_report)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()

            // Pressing the dialog's button is what submits the report. It hides the result image,
            // dismisses the dialog and starts the delete request, all before any response comes
            // back.
            dialog.findViewById<Button>(R.id.btnClose).setOnClickListener {
                val radioGroup = dialog.findViewById<RadioGroup>(R.id.radioGroup)
                val selectedId = radioGroup.checkedRadioButtonId

                binding.imgResult.visibility = View.INVISIBLE
                dialog.dismiss()
                deleteFromGenerations()
            }
        }

        binding.linRegenerate.setOnClickListener {
            // Credit gate that compares the user's total credits with the configured cost, which
            // defaults to 15 when no settings are stored. For example, 10 credits against the
            // default 15 opens the purchase screen and stops.
            val totalCredits = Database.getUser(this@ResultActivity).totalCredits
            val videoConsume = Database.loadCreditSettings(this)?.chatConsumedCredtis ?: 15
            if (totalCredits < videoConsume) {
                startActivity(Intent(this, PurchaseActivity::class.java))
                return@setOnClickListener
            }

            // Blocks only when home settings exist and videoWorking is false; missing settings let
            // regeneration go ahead.
            val homeSettingsModel = Database.loadHomeSettings(this)
            if (homeSettingsModel != null && !homeSettingsModel.videoWorking) {
                AlertDialog.Builder(this)
                    .setTitle("App Maintenance in Progress")
                    .setMessage(
                        "The app is temporarily down for maintenance and will be back online soon.\n\n" +
                                "We appreciate your patience and understanding!"
                    )
                    .setPositiveButton("Contact Us") { dialog, _ ->
                        dialog.dismiss()
                        sendEmail(this)
                    }
                    .setNegativeButton("ok") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setCancelable(false)
                    .show()
                return@setOnClickListener
            }
            // Navigate back to loading activity with regenerate flag
            val intent = Intent(this, LoadingActivity::class.java).apply {
                // Carries generationId, which is null if no result was loaded.
                putExtra("extra_regenerate", resultModel?.generationId)
            }
            startActivity(intent)
            // Closing this screen keeps the old result off the back stack behind the loading
            // screen.
            finish()
        }

        binding.linShare.setOnClickListener {
            shareImage()
        }



        binding.linDownload.setOnClickListener {
            checkPermissionAndDownload()
        }
    }

    private fun loadResult() {
        // API 33 and later use the typed getParcelableExtra overload; older versions fall back to
        // the deprecated untyped one.
        resultModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("result", GenerationModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("result")
        }
        Log.i(TAG, "result: $resultModel")

        if (resultModel == null) {
            Log.e(TAG, "1111No result data found in intent")
            showError("No result data available")
            return
        }

        // Prefers url and uses thumbnailUrl only when url is null. A non-null blank url is not
        // replaced and leads to the error below.
        val imageUrl = resultModel?.result?.url ?:  resultModel?.result?.thumbnailUrl
        if (imageUrl.isNullOrBlank()) {
            Log.e(TAG, "1111No image URL found in result")
            showError("No image URL available")
            return
        }

        Log.i(TAG, "111Loading image from: $imageUrl")
        loadImageWithPicasso(imageUrl)
    }

    private fun loadImageWithPicasso(imageUrl: String) {
        // Hides the error and progress views so a successful load clears any earlier error state.
        binding.imgResult.visibility = View.VISIBLE
        binding.txtError.visibility = View.GONE
        binding.progressBar.visibility = View.GONE

        binding.imgResult.apply {
            // Zoom limits for the image view: it can shrink to half size, has an intermediate step
            // at 2.5x and stops at 8x.
            minimumScale = 0.5f
            mediumScale = 2.5f
            maximumScale = 8.0f
        }

        // Load image with Picasso
        Picasso.get()
            .load(imageUrl)
            .placeholder(R.drawable.img_placeholder)
            .into(binding.imgResult)
    }

    /**
     * Leaves the image view's visibility unchanged, so an error from loadResult shows over
     * whatever the layout started with.
     */
    private fun showError(message: String) {
        binding.txtError.text = message
        binding.txtError.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    private fun checkPermissionAndDownload() {
        // When permission is already held, the download starts at once. Otherwise the request goes
        // through permissionLauncher, whose callback continues the download.
        if (ImageUtils.hasStoragePermission(this)) {
            downloadImage()
        } else {
            permissionLauncher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun downloadImage() {
        // Only downloads when a result was loaded; a null model just shows a toast.
        resultModel?.let { result ->
            ImageUtils.downloadImage(this, result)
        } ?: run {
            Toast.makeText(this, "No image to download", Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareImage() {
        resultModel?.let { result ->
            ImageUtils.shareImage(this, result)
        } ?: run {
            Toast.makeText(this, "No image to share", Toast.LENGTH_SHORT).show()
        }
    }

    private fun deleteFromGenerations(){
        val apiService = getRetrofit(this)
        // Falls back to an empty id when no result was loaded.
        val call = apiService.deleteFromHistory(resultModel?.generationId ?: "")
        call.enqueue(object : Callback<JSONObject> {
            // Retrofit calls onResponse for every HTTP status, so the thank-you dialog appears for
            // error codes as well as success, unless the screen has closed meanwhile.
            override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
                // Skips the dialog when the activity is closing, since a dialog cannot be shown on
                // a finishing or destroyed window.
                if (isFinishing || isDestroyed) return
                showDialogSuccess()
            }
            override fun onFailure(call: Call<JSONObject>, t: Throwable) {
                // A network failure re-sends the same delete request after a pause, so the
                // thank-you dialog waits for the first response that arrives; the pause ends with
                // the screen.
                lifecycleScope.launch {
                    delay(3000)
                    deleteFromGenerations()
                }
            }
        })
    }
    /**
     * Reuses the report layout as a thank-you message by hiding the radio group and replacing the
     * title and button text. Its button ends the report flow by finishing the activity.
     */
    fun showDialogSuccess() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_report)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val radioGroup = dialog.findViewById<RadioGroup>(R.id.radioGroup)
        radioGroup.visibility = View.GONE
        // The dialog is shown before its text changes; the title and button views are looked up
        // and updated right after, so the new text applies to the visible dialog.
        dialog.show()

        val txtTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        val btn = dialog.findViewById<Button>(R.id.btnClose)
        txtTitle.textSize = 14f
        btn.text = "Okay, Lets Go"
        txtTitle.text = "Thank you for reporting this. We will take the necessary steps to prevent such images from being generated in the future."

        btn.setOnClickListener {
            // Dismisses the dialog before finishing, so it is closed before its activity goes
            // away.
            dialog.dismiss()
            finish()
        }
    }

}
