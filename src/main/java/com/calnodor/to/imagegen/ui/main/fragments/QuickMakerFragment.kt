/*
 * A screen that builds an image-generation request from a prompt and, when viewModel.isR2IMode is
 * set, from gallery photos uploaded through MainViewModel. A photo travels this way: a tap on an
 * adapter slot stores currentPhotoPosition and opens the gallery, the picker result puts the URI
 * into that slot, onPhotoChosen records it in viewModel.selectedPhotos and uploads it, and a
 * successful upload stores the returned media id in viewModel.uploadedMediaIds under the URI
 * string. checkBtnEnable runs after each change to recompute the generate button. Selection state
 * lives in the activity-scoped view model, so restoreState rebuilds the adapter from it when the
 * view is recreated.
 */
package com.calnodor.to.imagegen.ui.main.fragments

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.ImageModel
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.databinding.FragmentQuickMakerBinding
import com.calnodor.to.imagegen.ui.loading.LoadingActivity
import com.calnodor.to.imagegen.ui.main.adapter.RvChosenPhotosAdapter
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.settings.SettingsActivity
import com.calnodor.to.imagegen.ui.settings.sendEmail
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel

class QuickMakerFragment : Fragment() {

    private lateinit var binding: FragmentQuickMakerBinding
    /**
     * Holds the label's last collapsed state so that afterTextChanged animates only when that
     * state flips, not on every keystroke.
     */
    private var isEnterPromptShrunk = false
    private val viewModel: MainViewModel by activityViewModels()
    private lateinit var photoAdapter: RvChosenPhotosAdapter
    private lateinit var mediaPickerLauncher: ActivityResultLauncher<Intent>
    /**
     * A value of -1 means no slot has been chosen yet; the picker result is dropped while it stays
     * negative.
     */
    private var currentPhotoPosition = -1
    /**
     * The quality and dimension toggles live on the fragment, not the view model, and start at
     * 1080p and 1:1 for each new fragment instance.
     */
    private var qualityToggle = QualityMode.p1080
    private var dimensionToggle = DimensionMode.Square

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentQuickMakerBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: restoreState uses photoAdapter, so setupViews must create it first.
        setupMediaPicker()
        setupViews()
        restoreState()
    }

    private fun setupMediaPicker() {
        mediaPickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A result with no data URI is ignored without any message.
                result.data?.data?.let { uri ->
                    val mimeType = requireContext().contentResolver.getType(uri)
                    // The type comes from the content resolver, so a null type is also rejected
                    // with the toast.
                    if (mimeType?.startsWith("image") == true) {
                        if (currentPhotoPosition >= 0) {
                            photoAdapter.addPhoto(currentPhotoPosition, uri)
                        }
                    } else {
                        Toast.makeText(requireContext(), "Invalid image format", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
    private fun setupViews() {
        binding.rvPhoto.visibility = View.INVISIBLE

        // Adapter callbacks keep viewModel.selectedPhotos and uploadedMediaIds in step with what
        // the adapter shows.
        photoAdapter = RvChosenPhotosAdapter(
            onItemClicked = { position ->
                currentPhotoPosition = position
                launchGallery()
            },
            onPhotoRemoved = { uri ->
                viewModel.uploadedMediaIds.remove(uri.toString())
                viewModel.selectedPhotos.remove(uri)
                checkBtnEnable()
            },
            onPhotoChosen = { _, uri ->
                if (!viewModel.selectedPhotos.contains(uri)) {
                    viewModel.selectedPhotos.add(uri)
                }
                uploadPhotoToServer(uri)
                checkBtnEnable()
            }
        )

        binding.rvPhoto.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = photoAdapter
        }
        // Sets the initial button state before restoreState and any text input.
        checkBtnEnable()

        binding.relQuality.setOnClickListener {
            // A two-state toggle, so each tap flips between 1080p and 720p and the label follows.
            qualityToggle = when (qualityToggle) {
                QualityMode.p1080 -> QualityMode.p720
                QualityMode.p720 -> QualityMode.p1080
            }

            when (qualityToggle) {
                QualityMode.p1080 -> {
                    binding.txtQuality.text = "1080p"
                }
                QualityMode.p720 -> {
                    binding.txtQuality.text = "720p"
                }
            }
        }

        binding.relDimension.setOnClickListener {
            // The same two-state flip, between 1:1 and 9:16.
            dimensionToggle = when (dimensionToggle) {
                DimensionMode.Square -> DimensionMode.Portrait
                DimensionMode.Portrait -> DimensionMode.Square
            }

            when (dimensionToggle) {
                DimensionMode.Square -> {
                    binding.txtDimension.text = "1:1"
                }
                DimensionMode.Portrait -> {
                    binding.txtDimension.text = "9:16"
                }
            }
        }

        binding.linPremium.setOnClickListener {
            startActivity(Intent(requireContext(), PurchaseActivity::class.java))
        }

        binding.iconSettings.setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        binding.iconRandomPrompt.setOnClickListener {
            // When the prompt list has not been loaded, the value is null and an empty string is
            // typed.
            binding.edtPrompt.typewriter(
                text = viewModel.randomPromptsLiveData.value?.random() ?: "",
                delayMillis = 50L
            )
        }
        binding.iconRemovePrompt.setOnClickListener {
            binding.edtPrompt.setText("")
        }

        binding.linT2I.setOnClickListener {
            // Switching to text-only mode fades the photo strip out and then makes it INVISIBLE,
            // so it keeps its layout space.
            viewModel.isR2IMode = false
            binding.viewT2I.animate()
                .alpha(1f)
                .setDuration(300)
                .start()

            binding.viewR2I.animate()
                .alpha(0f)
                .setDuration(300)
                .start()

            binding.rvPhoto.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction { binding.rvPhoto.visibility = View.INVISIBLE }
                .start()
            // The enable rule depends on the mode, so it is recomputed after each switch.
            checkBtnEnable()
        }

        binding.linR2I.setOnClickListener {
            viewModel.isR2IMode = true
            binding.viewT2I.animate()
                .alpha(0f)
                .setDuration(300)
                .start()

            binding.viewR2I.animate()
                .alpha(1f)
                .setDuration(300)
                .start()

            // Visibility is set at the start so the fade-in can be seen.
            binding.rvPhoto.animate()
                .alpha(1f)
                .setDuration(300)
                .withStartAction { binding.rvPhoto.visibility = View.VISIBLE }
                .start()
            checkBtnEnable()
        }
        binding.edtPrompt.isVerticalScrollBarEnabled = true
        // Lets a long prompt scroll inside the edit text.
        binding.edtPrompt.movementMethod = android.text.method.ScrollingMovementMethod()

        binding.edtPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkBtnEnable()
                val promptLength = binding.edtPrompt.text.length
                // The counter shows length against 1000, e.g. "42/1000"; no limit is enforced in
                // this class.
                binding.txtLetterCounter.text = "$promptLength/1000"
                // The label collapses once the prompt has two or more characters and expands again
                // when it drops back to one or zero.
                val shouldShrink = binding.edtPrompt.length() > 1

                if (shouldShrink != isEnterPromptShrunk) {
                    isEnterPromptShrunk = shouldShrink
                    animateEnterPromptLabel(shouldShrink)
                }
            }
        })

        binding.btnGenerate.setOnClickListener {
            navigateToLoadingActivity()
        }

    }

    /**
     * Animates the label's height and the prompt's top margin together over 300 ms, along with an
     * alpha fade of the label.
     */
    private fun animateEnterPromptLabel(shouldShrink: Boolean) {
        val alphaTo = if (shouldShrink) 0f else 1f

        // Remember the prompt's original top margin and the label's natural height on first use
        if (binding.edtPrompt.tag == null) {
            // The view tag caches the original margin, so later calls still see the full value
            // after the margin has been animated to 0.
            val layoutParams = binding.edtPrompt.layoutParams as ViewGroup.MarginLayoutParams
            binding.edtPrompt.tag = layoutParams.topMargin
        }

        if (binding.txtEnterPrompt.tag == null) {
            // Measuring with UNSPECIFIED gives the label's natural height whatever its current
            // layout height is.
            binding.txtEnterPrompt.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            binding.txtEnterPrompt.tag = binding.txtEnterPrompt.measuredHeight
        }

        val measuredHeight = binding.txtEnterPrompt.tag as Int
        // Shrinking starts from the current height, or from the cached natural height if the view
        // has not been laid out yet.
        val fullHeight = if (binding.txtEnterPrompt.height != 0) {
            binding.txtEnterPrompt.height
        } else {
            measuredHeight
        }
        val originalTopMargin = binding.edtPrompt.tag as Int
        val editText = binding.edtPrompt

        val startHeight = binding.txtEnterPrompt.height
        // Expanding runs from the current height to the natural height, e.g. 0 to 60 px gives 30
        // px at fraction 0.5.
        val endHeight = if (shouldShrink) 0 else measuredHeight

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float

                val newHeight = if (shouldShrink) {
                    (fullHeight * (1 - fraction)).toInt()
                } else {
                    (startHeight + (endHeight - startHeight) * fraction).toInt()
                }

                val textParams = binding.txtEnterPrompt.layoutParams
                textParams.height = newHeight
                binding.txtEnterPrompt.layoutParams = textParams
                // The margin scales with the same fraction: with an original margin of 24 px and
                // fraction 0.25, a shrink gives 18 and an expand gives 6.
                val newTopMargin = if (shouldShrink) {
                    (originalTopMargin * (1 - fraction)).toInt()
                } else {
                    (originalTopMargin * fraction).toInt()
                }

                val params = editText.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = newTopMargin
                editText.layoutParams = params
            }
        }
        // The fade is a separate view-property animation that runs alongside the ValueAnimator.
        binding.txtEnterPrompt.animate()
            .alpha(alphaTo)
            .setDuration(300)
            .start()

        animator.start()
    }

    private fun navigateToLoadingActivity() {
        val credits = Database.getUser(requireContext()).totalCredits
        // Falls back to a cost of 15 when no credit settings are stored; for example, 10 credits
        // against 15 sends the user to purchase.
        val chatCost = Database.loadCreditSettings(requireContext())?.chatConsumedCredtis ?: 15

        if (credits < chatCost) {
            startActivity(Intent(requireContext(), PurchaseActivity::class.java))
            return
        }

        val settings = Database.loadHomeSettings(requireContext())
        // Only a stored settings object with videoWorking set to false blocks generation; missing
        // settings let the request through.
        if (settings != null && !settings.videoWorking) {
            AlertDialog.Builder(requireContext())
                .setTitle("App Maintenance in Progress")
                .setMessage(
                    "The app is temporarily down for maintenance and will be back online soon.\n\n" +
                            "We appreciate your patience and understanding!"
                )
                .setPositiveButton("Contact Us") { dialog, _ ->
                    dialog.dismiss()
                    sendEmail(requireContext())
                }
                .setNegativeButton("ok") { dialog, _ ->
                    dialog.dismiss()
                }.setCancelable(false)
                .show()
            return
        }

        // The prompt is trimmed here, but checkBtnEnable counts untrimmed text, so "  ab" enables
        // the button and then shows this toast.
        val prompt = binding.edtPrompt.text.toString().trim()

        if (prompt.length < 3) {
            Toast.makeText(requireContext(), "Prompt must be at least 3 characters", Toast.LENGTH_SHORT).show()
            return
        }

        val resolution = when (qualityToggle) {
            QualityMode.p1080 -> "1080p"
            QualityMode.p720 -> "720p"
        }

        val ratio = when (dimensionToggle) {
            DimensionMode.Square -> "1:1"
            DimensionMode.Portrait -> "9:16"
        }

        // Text-only mode always sends an empty id list.
        val imageIds = if (viewModel.isR2IMode) {
            getUploadedMediaIds()
        } else {
            emptyList()
        }

        val intent = Intent(requireContext(), LoadingActivity::class.java).apply {
            putExtra("extra_prompt", prompt)
            // The ids are copied into an ArrayList because putStringArrayListExtra needs one.
            putStringArrayListExtra("extra_image_ids", ArrayList<String?>(imageIds))
            putExtra("extra_resolution", resolution)
            putExtra("extra_ratio", ratio)
            // Null extras are cast to String so the String overload of putExtra is chosen.
            putExtra("extra_template_id", null as String?)
            putExtra("extra_chat_id", null as String?)
            putExtra("extra_regenerate", null as String?)
        }
        startActivity(intent)
    }

    private fun launchGallery() {
        // The image type is set both as the intent type and as EXTRA_MIME_TYPES; the picker result
        // still checks the type itself.
        val intent = Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*"))
        }
        mediaPickerLauncher.launch(intent)
    }

    private fun uploadPhotoToServer(uri: Uri) {
        // A photo that already has a media id is not uploaded again; only the button is refreshed.
        if (viewModel.uploadedMediaIds.containsKey(uri.toString())) {
            checkBtnEnable()
            return
        }
        checkBtnEnable()

        viewModel.uploadImage(
            context = requireContext(),
            uri = uri,
            onResponse = { success, mediaId, serverUrl, error ->
                val index = photoAdapter.findPositionByUri(uri)
                if (index != -1) {
                    // The uploading flag is cleared whatever the outcome.
                    photoAdapter.setPhotoUploading(index, false)
                }

                if (success && mediaId != null && serverUrl != null) {
                    viewModel.uploadedMediaIds[uri.toString()] = mediaId
                    if (index != -1) {
                        photoAdapter.updatePhotoThumbnail(index, serverUrl)
                    }
                    checkBtnEnable()
                } else {
                    AlertDialog.Builder(requireContext())
                        .setTitle("Upload Failed")
                        .setMessage(getUserFriendlyErrorMessage(error))
                        .setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setCancelable(true)
                        .show()

                    // On failure the photo is removed from the adapter and from both view model
                    // collections, so nothing refers to it afterwards.
                    if (index != -1) {
                        photoAdapter.removePhoto(index)
                    }
                    viewModel.uploadedMediaIds.remove(uri.toString())
                    viewModel.selectedPhotos.remove(uri)
                    checkBtnEnable()
                }
            }
        )
    }

    private fun checkBtnEnable() {
        // Counts raw, untrimmed characters.
        val promptLength = binding.edtPrompt.text.length
        val promptValid = promptLength >= 3

        val photos = photoAdapter.getPhotos()
        val hasPhotos = photos.isNotEmpty()
        Log.i("LOG21", "uploadPhotoToServer: ${viewModel.uploadedMediaIds.size}")
        val allPhotosUploaded =
            hasPhotos && photos.all { viewModel.uploadedMediaIds.containsKey(it.toString()) }
        val anyPhotoUploading = photoAdapter.isAnyPhotoUploading()

        // Image mode needs a valid prompt, at least one photo, a media id for every photo and no
        // upload still running; text mode needs only the prompt.
        val shouldEnable = if (viewModel.isR2IMode) {
            promptValid && hasPhotos && allPhotosUploaded && !anyPhotoUploading
        } else {
            promptValid
        }

        binding.btnGenerate.isEnabled = shouldEnable
        binding.btnGenerate.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (shouldEnable) R.color.textColor else R.color.textColorDisable
            )
        )
        // The text colour and background tint are switched along with isEnabled, so the disabled
        // look matches the state.
        binding.btnGenerate.backgroundTintList =
            ContextCompat.getColorStateList(requireContext(),if (shouldEnable) R.color.colorBtn else R.color.colorBtnDisable)
    }

    private fun restoreState() {
        // Applies the mode's visuals directly, without animation, to match the state stored in the
        // view model.
        if (viewModel.isR2IMode) {
            binding.viewT2I.alpha = 0f
            binding.viewR2I.alpha = 1f
            binding.rvPhoto.visibility = View.VISIBLE
            binding.rvPhoto.alpha = 1f
        } else {
            binding.viewT2I.alpha = 1f
            binding.viewR2I.alpha = 0f
            binding.rvPhoto.visibility = View.INVISIBLE
            binding.rvPhoto.alpha = 0f
        }
        // Photos in the view model that the adapter does not show are added back at position 0.
        viewModel.selectedPhotos.forEach { uri ->
            if (photoAdapter.findPositionByUri(uri) == -1) {
                photoAdapter.addPhoto(0, uri)
                // Photos that already have a media id get their uploading flag cleared so they
                // count as done.
                if (viewModel.uploadedMediaIds.containsKey(uri.toString())) {
                    val index = photoAdapter.findPositionByUri(uri)
                    if (index != -1) {
                        photoAdapter.setPhotoUploading(index, false)
                    }
                }
            }
        }
        checkBtnEnable()
    }

    /**
     * Returns ids in adapter order and skips photos that have no stored id.
     */
    fun getUploadedMediaIds(): List<String> {
        val photos = photoAdapter.getPhotos()
        return photos.mapNotNull { uri -> viewModel.uploadedMediaIds[uri.toString()] }
    }

     /**
      * Replaces the whole selection with images that are already on the server and switches to
      * image mode without animation.
      */
     fun setUploadedImages(uploadedImages: List<ImageModel>) {
        viewModel.isR2IMode = true
        binding.viewT2I.alpha = 0f
        binding.viewR2I.alpha = 1f
        binding.rvPhoto.visibility = View.VISIBLE
        binding.rvPhoto.alpha = 1f
        viewModel.selectedPhotos.clear()
        viewModel.uploadedMediaIds.clear()
        photoAdapter.removeAllPhotos()

        uploadedImages.forEach { img ->
            img.thumbnailUrl?.let { thumbUrl ->
                val uri = thumbUrl.toUri()
                viewModel.selectedPhotos.add(uri)
                // An image without an id gets no entry, so allPhotosUploaded stays false and the
                // button stays disabled.
                img.id?.let { mediaId -> viewModel.uploadedMediaIds[uri.toString()] = mediaId }
                if (photoAdapter.findPositionByUri(uri) == -1) {
                    photoAdapter.addPhoto(0, uri)
                    val index = photoAdapter.findPositionByUri(uri)
                    if (index != -1) {
                        photoAdapter.updatePhotoThumbnail(index, thumbUrl)
                        photoAdapter.setPhotoUploading(index, false)
                    }
                }
            }
        }
        checkBtnEnable()
    }

    /**
     * Maps raw upload errors to user text by substring, and the first matching branch wins:
     * "network timeout 500" gives the network message.
     */
    private fun getUserFriendlyErrorMessage(errorMessage: String?): String {
        if (errorMessage == null) return "Something went wrong. Please try again."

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

            else ->
                "Unable to upload image. Please try again."
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so credit changes made on other screens show when the user returns.
        val isPremium = Database.getUser(requireContext()).hasSubscription
        val credits = Database.getUser(requireContext()).totalCredits

        // Users who are not premium and have no credits see neither the balance nor the cost.
        if (!isPremium && credits <= 0) {
            binding.txtCredits.visibility = View.GONE
            binding.linConsumingCredits.visibility = View.GONE
        } else {
            binding.txtCredits.visibility = View.VISIBLE
            binding.txtCredits.text = credits.toString()

            val settings = Database.loadCreditSettings(requireContext())
            binding.linConsumingCredits.visibility = View.VISIBLE
            // Uses the same fallback cost of 15 as navigateToLoadingActivity, so the displayed
            // cost matches the check.
            binding.txtConsumingCredits.text = (settings?.chatConsumedCredtis ?: 15).toString()
        }
    }
}
