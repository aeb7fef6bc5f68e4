/*
 * An Android screen that lets the user pick one photo, upload it and start image generation with a
 * template chosen from a carousel. Templates arrive in the launching intent as a TemplateDAOModel
 * parcelable under "templates"; its data list fills the carousel and is read again by position
 * when Generate is pressed and on resume. Picking an image runs a size check, shows a local
 * preview, then calls MainViewModel.uploadImage. The returned media id is what enables Generate.
 * Generation checks credits and home settings from Database before handing the prompt, image id
 * and template id to LoadingActivity.
 */
package com.calnodor.to.imagegen.ui.singleTemplate

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import coil.decode.ImageDecoderDecoder
import coil.load
import coil.request.CachePolicy
import coil.size.Scale
import com.onesignal.OneSignal
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.TemplateDAOModel
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.databinding.ActivitySingleTemplateBinding
import com.calnodor.to.imagegen.databinding.CarouselSingleTemplateItemBinding
import com.calnodor.to.imagegen.ui.loading.LoadingActivity
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.settings.sendEmail
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.imaginativeworld.whynotimagecarousel.listener.CarouselListener
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

/**
 * The upload state lives in three fields: selectedUri, uploadedMediaId and isUploading. Generate
 * is enabled only on paths that also set uploadedMediaId, and every path that clears the id also
 * disables the button.
 */
class SingleTemplateActivity : AppCompatActivity() {

    lateinit var binding: ActivitySingleTemplateBinding
    private val viewModel: MainViewModel by viewModels()
    /**
     * Set only by a successful upload callback; navigateToLoadingActivity refuses to proceed while
     * it is null.
     */
    var uploadedMediaId: String? = null
    private lateinit var mediaPickerLauncher: ActivityResultLauncher<Intent>
    var selectedUri: Uri? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivitySingleTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root view by the system bar insets, since enableEdgeToEdge lets content draw
        // under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        setupViews()
        // The permission request is launched on the main dispatcher after the views are set up.
        CoroutineScope(Dispatchers.Main).launch {
            OneSignal.Notifications.requestPermission(true)
        }
    }

    private fun setupViews() {
        binding.imgBack.setOnClickListener {
            finish()
        }
        binding.relChoose.setOnClickListener {
            val intent = android.content.Intent(android.content.Intent.ACTION_PICK).apply {
                type = "image/*"
                putExtra(
                    android.content.Intent.EXTRA_MIME_TYPES,
                    arrayOf("image/*")
                )
            }
            mediaPickerLauncher.launch(intent)
        }
        // The launcher is assigned here inside setupViews, which onCreate calls, so it is
        // registered during creation as the result API requires, and before any click on relChoose
        // can launch it.
        mediaPickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK && result.data != null) {

                    // A RESULT_OK result can still carry no URI, so the URI is null-checked
                    // separately. The MIME check then rejects anything whose resolver type does
                    // not start with "image".
                    val uri = result.data!!.data

                    if (uri != null) {
                        val mimeType = contentResolver.getType(uri)

                        // 🔹 Check if it's an image
                        if (mimeType != null && mimeType.startsWith("image")) {
                            // Handle the selected image here
                            handleImage(uri)
                            // This runs after handleImage returns: Generate stays disabled until
                            // the new upload has stored its media id.
                            binding.btnGenerate.isEnabled = uploadedMediaId != null
                        } else {
                            Toast.makeText(this, "Invalid image format", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        // Register lifecycle for the carousel
        binding.carousel.registerLifecycle(lifecycle)
        val carouselItems = mutableListOf<CarouselItem>()
        // This local shadows the activity's intent and holds the template bundle; a missing extra
        // or null list leaves the carousel empty.
        val intent = intent.getParcelableExtra<TemplateDAOModel?>("templates")
        val data = intent?.data
        if (data != null) {
            data.forEach {
                carouselItems.add(
                    CarouselItem(
                        imageUrl = it.fileUrl,
                        caption = it.preset,
                    )
                )
            }
        }
        // Setting isEnabled does not change the button's look, so each enable or disable is
        // followed by a tint chosen from the flag just set.
        binding.btnGenerate.isEnabled = false
        binding.btnGenerate.backgroundTintList = ContextCompat.getColorStateList(
            this,
            if (binding.btnGenerate.isEnabled) R.color.colorBtn else R.color.colorBtnDisable
        )
        // Clearing the picked image returns the screen to its empty state and forgets the URI and
        // media id, so a stale id can never reach LoadingActivity.
        binding.iconClose.setOnClickListener {
            binding.imgTop.visibility = View.GONE
            binding.linEmpty.visibility = View.VISIBLE
            binding.iconClose.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            binding.btnGenerate.isEnabled = false
            selectedUri = null
            uploadedMediaId = null
            isUploading = false
            binding.btnGenerate.backgroundTintList = ContextCompat.getColorStateList(
                this,
                if (binding.btnGenerate.isEnabled) R.color.colorBtn else R.color.colorBtnDisable
            )
        }
        binding.carousel.setData(carouselItems)
        binding.carousel.carouselListener = object : CarouselListener {
            override fun onCreateViewHolder(
                layoutInflater: android.view.LayoutInflater,
                parent: android.view.ViewGroup,
            ): ViewBinding {
                return CarouselSingleTemplateItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            }

            // Each page loads its template image with Coil, using ImageDecoderDecoder on API 28
            // and later, and updates the activity-level credit cost label for the bound template.
            override fun onBindViewHolder(
                binding: ViewBinding,
                item: CarouselItem,
                position: Int,
            ) {
                super.onBindViewHolder(binding, item, position)
                val currentBinding = binding as CarouselSingleTemplateItemBinding
                currentBinding.imgMain.load(item.imageUrl) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        decoderFactory(ImageDecoderDecoder.Factory())
                    }
                    placeholder(R.drawable.img_placeholder)
                    crossfade(200)
                    diskCachePolicy(CachePolicy.ENABLED)
                    scale(Scale.FILL)
                }

                currentBinding.txtTitle.text = item.caption ?: ""
                // The outer binding is qualified because the parameter named binding shadows it.
                // The cost is the toBeConsumedCredits of the first template whose preset equals
                // the caption, or 15 when that value is null; for example, a preset with
                // toBeConsumedCredits 20 shows "20".
                this@SingleTemplateActivity.binding.txtConsumingCredits.text = (data?.first {
                    it.preset == item.caption
                }?.toBeConsumedCredits ?: 15).toString()
            }
        }
        binding.btnGenerate.setOnClickListener {
            navigateToLoadingActivity()
        }
        binding.linPremium.setOnClickListener {
            val intent = Intent(this, PurchaseActivity::class.java)
            startActivity(intent)
        }
    }

    private fun navigateToLoadingActivity() {
        // With no uploaded media id, the click does nothing and shows no message.
        val imageId = uploadedMediaId ?: return

        // Get selected template info
        val intent = intent.getParcelableExtra<TemplateDAOModel?>("templates")
        // The template is picked by the carousel's current page index; an index beyond the list
        // yields null rather than throwing.
        val data = intent?.data
        val position = binding.carousel.currentPosition
        val template = data?.getOrNull(position)

        // The gate uses chatConsumedCredtis from the saved credit settings, defaulting to 15.
        // Example: 10 total credits against a cost of 15, with todayFree false, opens
        // PurchaseActivity. If todayFree is true or null, the gate is skipped.
        val totalCredits = Database.getUser(this).totalCredits
        val credit = Database.loadCreditSettings(this)?.chatConsumedCredtis ?: 15
        val todayFree = template?.todayFree
        if (totalCredits < credit && todayFree == false) {
            val intent = Intent(this, PurchaseActivity::class.java)
            startActivity(intent)
            return
        }
        val homeSettings = Database.loadHomeSettings(this)

        // Generation is blocked with a non-cancelable dialog only when home settings exist and
        // videoWorking is false; absent settings let it continue.
        if (homeSettings != null && !homeSettings.videoWorking) {
            AlertDialog.Builder(this)
                .setTitle("App Maintenance in Progress")
                .setMessage("The app is temporarily down for maintenance and will be back online soon.\n\nWe appreciate your patience and understanding!")
                .setPositiveButton("Contact Us") { dialog, _ ->
                    dialog.dismiss()
                    sendEmail(this)
                }
                .setNegativeButton("ok") { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(false)
                .show()
            return
        }

        // Checked after the credit and maintenance gates, so a missing template can still reach
        // those gates first, with todayFree null.
        if (template == null) {
            Toast.makeText(this, "Template not found", Toast.LENGTH_SHORT).show()
            return
        }
        // A template without a preset falls back to a fixed prompt.
        val prompt = template.preset ?: "Generate image"
        val templateId = template.id

        // Build navigation intent
        val loadingIntent = Intent(this, LoadingActivity::class.java).apply {
            putExtra("extra_prompt", prompt)
            // The single uploaded id is wrapped in an ArrayList because putStringArrayListExtra
            // takes that type.
            putStringArrayListExtra("extra_image_ids", ArrayList(listOf(imageId)))
            putExtra("extra_resolution", "1080p")
            putExtra("extra_ratio", "1:1")
            putExtra("extra_template_id", templateId)
            // The casts to String? pick the String overload of putExtra, since a bare null would
            // match several overloads.
            putExtra("extra_chat_id", null as String?)
            putExtra("extra_regenerate", null as String?)
        }
        startActivity(loadingIntent)
    }

    /**
     * True from the moment an upload starts until its callback runs, and reset when the user
     * clears the image.
     */
    private var isUploading = false

    /**
     * Rejects images above the limit before touching any state, so an oversized pick leaves the
     * previous preview and media id in place.
     */
    private fun handleImage(uri: Uri) {

        // 🔹 Check size (max 10 MB)

        val maxSizeInBytes = 10 * 1024 * 1024 // 10 MB
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A picker's content URI gives its size
        // through the resolver; a file URI's path gives it directly. An unknown size passes.
        val file = File(uri.path ?: "")
        // The resolver query reads the first row's SIZE column and closes the cursor through use;
        // a null cursor or empty result falls back to file.length().
        val size = contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: file.length()
        if (size > maxSizeInBytes) {

            Toast.makeText(this, "Image size exceeds 10MB", Toast.LENGTH_SHORT).show()
            return
        }
        // Show local preview using Coil
        selectedUri = uri
        // The local URI is shown at once so the user sees the pick while the upload runs; on
        // success it is replaced by the remote URL.
        binding.imgTop.load(uri) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                decoderFactory(ImageDecoderDecoder.Factory())
            }
            placeholder(R.drawable.img_placeholder)
            crossfade(200)
            diskCachePolicy(CachePolicy.ENABLED)
            scale(Scale.FILL)
            memoryCachePolicy(CachePolicy.ENABLED)
        }
        binding.imgTop.visibility = View.VISIBLE
        binding.linEmpty.visibility = View.GONE
        // During upload the spinner shows and the close icon is hidden, so the selection cannot be
        // cleared mid-upload.
        binding.progressBar.visibility = View.VISIBLE
        binding.iconClose.visibility = View.GONE
        // The old media id is dropped before the new upload starts, so a failed upload cannot
        // leave Generate pointing at a previous image.
        isUploading = true
        uploadedMediaId = null
        binding.btnGenerate.isEnabled = false
        binding.btnGenerate.backgroundTintList = ContextCompat.getColorStateList(
            this,
            if (binding.btnGenerate.isEnabled) R.color.colorBtn else R.color.colorBtnDisable
        )
        // Start upload
        viewModel.uploadImage(this, uri) { success, mediaId, url, errorMessage ->
            isUploading = false
            // The spinner is hidden and isUploading cleared for both outcomes; success also needs
            // a non-null mediaId and url.
            binding.progressBar.visibility = View.GONE

            if (success && mediaId != null && url != null) {
                uploadedMediaId = mediaId
                binding.btnGenerate.isEnabled = true
                binding.btnGenerate.backgroundTintList = ContextCompat.getColorStateList(
                    this,
                    if (binding.btnGenerate.isEnabled) R.color.colorBtn else R.color.colorBtnDisable
                )
                binding.iconClose.visibility = View.VISIBLE
                // Switch to remote URL preview
                binding.imgTop.load(url) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        decoderFactory(ImageDecoderDecoder.Factory())
                    }
                    placeholder(R.drawable.img_placeholder)
                    crossfade(200)
                    diskCachePolicy(CachePolicy.ENABLED)
                    scale(Scale.FILL)
                }

            } else {
                // On failure, Generate stays disabled because it was turned off before the upload
                // started. The preview and stored selection are cleared so the user must pick
                // again.
                lifecycleScope.launch {
                    // Show error to user in a friendly way
                    AlertDialog.Builder(this@SingleTemplateActivity)
                        .setTitle("Upload Failed")
                        .setMessage(getUserFriendlyErrorMessage(errorMessage))
                        .setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setCancelable(true)
                        .show()

                    // Reset UI state completely
                    binding.imgTop.visibility = View.GONE
                    binding.linEmpty.visibility = View.VISIBLE
                    binding.iconClose.visibility = View.GONE
                    selectedUri = null
                    uploadedMediaId = null
                }
            }
        }
    }

    // Map API errors to clean user-facing messages.
    private fun getUserFriendlyErrorMessage(errorMessage: String?): String {
        // A null error maps to a generic retry message.
        if (errorMessage == null) return "Something went wrong. Please try again."

        // Branches are tried in order and the first substring match wins. For example, "Request
        // timeout from server" hits the network branch before the server branch is tried.
        // "Unauthorized" matches regardless of case, while "401" and "500" are plain substring
        // checks.
        return when {
            errorMessage.contains("Invalid file type", ignoreCase = true) ->
                "The image format is not supported. Please choose a JPG, PNG, or WebP image."

            errorMessage.contains("file size", ignoreCase = true) ||
                    errorMessage.contains("too large", ignoreCase = true) ->
                "The image is too large. Please choose an image smaller than 10MB."

            errorMessage.contains("network", ignoreCase = true) ||
                    errorMessage.contains("timeout", ignoreCase = true) ->
                "Network connection issue. Please check your internet and try again."

            errorMessage.contains("401") ||
                    errorMessage.contains("unauthorized", ignoreCase = true) ->
                "Session expired. Please restart the app and try again."

            errorMessage.contains("500") ||
                    errorMessage.contains("server", ignoreCase = true) ->
                "Server is temporarily unavailable. Please try again in a moment."

            else -> "Unable to upload image. Please try again."
        }
    }

    /**
     * Credits are re-read from Database on each resume, so a purchase made in PurchaseActivity
     * shows on return.
     */
    override fun onResume() {
        super.onResume()
        // Both the balance and the cost row are hidden only when hasSubscription is false and
        // credits are zero or below; a subscriber with zero credits still sees the balance.
        if (Database.getUser(this).hasSubscription == false && Database.getUser(this).totalCredits <= 0) {
            binding.txtCredits.visibility = View.GONE
            binding.linCreditsConsuming.visibility = View.GONE
        } else {
            binding.txtCredits.visibility = View.VISIBLE
            binding.txtCredits.text = Database.getUser(this).totalCredits.toString()
            // After a 100 ms delay, the current carousel template is looked up. The cost row is
            // hidden only when that template's todayFree is true, and a missing template counts as
            // not free.
            CoroutineScope(Dispatchers.Main).launch {
                delay(100)
                val intent = intent.getParcelableExtra<TemplateDAOModel?>("templates")
                val data = intent?.data
                val position = binding.carousel.currentPosition
                val template = data?.getOrNull(position)
                Log.i("LOG345", "onResume: $template")
                val todayFree = template?.todayFree ?: false
                if (todayFree == true) {
                    binding.linCreditsConsuming.visibility = View.GONE
                } else {
                    binding.linCreditsConsuming.visibility = View.VISIBLE
                }
            }
        }
    }
}
