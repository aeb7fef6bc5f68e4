/*
 * Runs a chat-style image generation screen: the user types a prompt, can attach photos that are
 * uploaded at once, picks an aspect ratio and a resolution, and sends. A send goes through
 * handleGenerateClicked, which checks credits and the maintenance flag, and creates a chat first
 * when none is selected; the chatState observer then calls generateImage. generateImage puts a
 * loading entry at the top of viewModel.chatGenerations, asks LoadingViewModel to generate, and
 * starts a loop that fetches the chat every 5 seconds and replaces the list until no entry is
 * loading. isGenerating, the photo adapter's photos and viewModel.uploadedMediaIds (keyed by URI
 * string) together decide through checkBtnEnable whether sending is allowed. A drawer lists chats
 * for switching, renaming and deleting, and results are saved through DownloadManager with a
 * receiver active between onResume and onPause.
 */
package com.calnodor.to.imagegen.ui.main.fragments

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.ImageModel
import com.calnodor.to.imagegen.data.api.ChatModel
import com.calnodor.to.imagegen.data.api.GenerationModel
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.databinding.FragmentChatToImageBinding
import com.calnodor.to.imagegen.ui.loading.LoadingViewModel
import com.calnodor.to.imagegen.ui.main.MainActivity
import com.calnodor.to.imagegen.ui.main.adapter.RvChatAdapter
import com.calnodor.to.imagegen.ui.main.adapter.RvChatListAdapter
import com.calnodor.to.imagegen.ui.main.adapter.RvChosenPhotosAdapter
import com.calnodor.to.imagegen.ui.main.adapter.RvSelectableAdapter
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.settings.sendEmail
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel
import com.calnodor.to.imagegen.utils.ImageUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatToImageFragment : Fragment() {
    /**
     * Assigned in onCreateView; every method that touches views expects it to be set.
     */
    private lateinit var binding: FragmentChatToImageBinding
    /**
     * Built in setupViews. checkBtnEnable reads it, so the first checkBtnEnable call comes at the
     * end of setupViews, after it is assigned.
     */
    private lateinit var photoAdapter: RvChosenPhotosAdapter
    private lateinit var chatAdapter: RvChatAdapter
    private lateinit var chatListAdapter: RvChatListAdapter
    private lateinit var mediaPickerLauncher: ActivityResultLauncher<Intent>
    /**
     * True while the attached-photos row is shown. It also decides whether attached photos are
     * sent by generateImage and whether upload state gates the send button.
     */
    private var isImagesVisible = false
    /**
     * Remembers the label state so animateEnterPromptLabel runs only when the state changes, not
     * on every keystroke.
     */
    private var isEnterPromptShrunk = false

    /**
     * Scoped to the host activity, so the selected chat, chat lists, generations, selected photos
     * and upload ids are shared with anything else scoped to that activity.
     */
    internal val viewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to this fragment; it drives chat creation, generation and regeneration, and exposes
     * chatState and generationState.
     */
    private val loadingViewModel: LoadingViewModel by viewModels()

    val TAG = "ChatToImageFragment"

    // Download manager
    private var currentDownloadId: Long? = null
    /**
     * Holds the result URL only while the storage permission request is open, because the result
     * callback receives no generation.
     */
    private var pendingDownloadUrl: String? = null
    /**
     * Registered in a property initializer so the registration happens while the fragment is being
     * created, before it is started, as the Activity Result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                // Granted with no stored URL does nothing; otherwise the download id is kept so
                // the completion receiver can recognise this download.
                pendingDownloadUrl?.let { url ->
                    currentDownloadId = ImageUtils.downloadImage(requireContext(), url)
                }
            } else {
                Toast.makeText(
                    requireContext(),
                    "Storage permission is required to download",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Cleared on both grant and denial so a later result cannot download an earlier URL.
            pendingDownloadUrl = null
        }

    /**
     * Reacts to DownloadManager completion broadcasts; it is registered only between onResume and
     * onPause, so completions while paused are not reported.
     */
    private val downloadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A missing extra or a null intent yields -1, which never equals a stored download id,
            // and a null currentDownloadId never equals any id.
            val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) ?: -1
            // Broadcasts for other apps' downloads or for earlier downloads from this screen are
            // ignored.
            if (id == currentDownloadId) {
                val query = DownloadManager.Query().setFilterById(id)
                val downloadManager =
                    requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val cursor = downloadManager.query(query)
                // An empty cursor shows nothing but still falls through to close the cursor and
                // clear the id.
                if (cursor.moveToFirst()) {
                    // Only successful and failed statuses produce a message; any other status ends
                    // silently.
                    val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        showDownloadSuccessDialog()
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        Toast.makeText(requireContext(), "Download failed", Toast.LENGTH_SHORT).show()
                    }
                }
                cursor.close()
                // Cleared after handling so a repeated broadcast for the same id is ignored.
                currentDownloadId = null
            }
        }
    }

    // Selection and generation state
    private var selectableAdapter: RvSelectableAdapter? = null
    /**
     * Which option row is open; null when the row is hidden. The dimension and quality icons
     * compare against it to decide between closing and switching.
     */
    private var currentSelectionMode: SelectionMode? = null
    /**
     * Default choices; generateImage turns them into the "1080p" and "1:1" strings sent with the
     * request.
     */
    private var qualityMode: ChatQualityMode = ChatQualityMode.p1080
    private var dimensionMode: ChatDimensionMode = ChatDimensionMode.OneByOne
    /**
     * Set to true by generateImage, handleRegenerateClicked and the deferred chat-creation path,
     * and set back to false by the polling loop once nothing is loading; while true,
     * checkBtnEnable keeps the send button disabled.
     */
    var isGenerating = false
    /**
     * Keeps a single polling loop: startPolling cancels the previous job before launching a new
     * one.
     */
    private var pollingJob: kotlinx.coroutines.Job? = null

    /**
     * Index of the photo slot last tapped; stays -1 until a slot is tapped, and picker results are
     * dropped while it is negative.
     */
    private var currentPhotoPosition: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view is not attached here because the fragment manager adds the returned root
        // itself.
        binding = FragmentChatToImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before setupViews wires the photo slots, because tapping a slot calls
        // launchGallery, which launches this launcher.
        setupMediaPicker()
        setupViews()
    }

    private fun setupMediaPicker() {
        mediaPickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A cancelled pick or a result without a URI is ignored.
                val uri = result.data?.data ?: return@registerForActivityResult

                // Validate that the selected file is an image
                val mimeType = requireContext().contentResolver.getType(uri)
                // getType can return null for URIs it cannot resolve; only MIME types beginning
                // with "image" are accepted, so "image/png" and "image/webp" pass and "video/mp4"
                // shows the toast.
                if (mimeType != null && mimeType.startsWith("image")) {
                    // Example: tapping slot 2 sets currentPhotoPosition to 2, and the picked URI
                    // then goes into slot 2.
                    if (currentPhotoPosition >= 0) {
                        photoAdapter.addPhoto(currentPhotoPosition, uri)
                    }
                } else {
                    Toast.makeText(requireContext(), "Invalid image format", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * Wires every view, adapter and observer once per view. The adapters are created before the
     * LiveData observers can run. Those observers are registered on viewLifecycleOwner, and
     * LiveData delivers values only once the owner is started, so photoAdapter is in place before
     * the chatState observer first fires even though it is built later in this method.
     */
    private fun setupViews() {
        // Setup chat list drawer
        chatListAdapter = RvChatListAdapter(
            onChatClicked = { chat ->
                switchToChat(chat)
                binding.drawerLayout.closeDrawers()
            },
            onDeleteClicked = { chat ->
                showDeleteChatDialog(chat)
            }
        )
        // Vertical list for the drawer's chat entries.
        binding.rvChatList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvChatList.adapter = chatListAdapter

        // Load chats
        loadAllChats()

        // Toggles the drawer, and reloads the chat list each time it opens so renames and
        // deletions from elsewhere are shown.
        binding.iconHistory.setOnClickListener {
            if (binding.drawerLayout.isDrawerOpen(binding.drawerContent)) {
                binding.drawerLayout.closeDrawers()
            } else {
                loadAllChats()
                binding.drawerLayout.openDrawer(binding.drawerContent)
            }
        }

        binding.iconAddChat.setOnClickListener {
            createNewChat()
        }

        binding.iconRename.setOnClickListener {
            // Does nothing while no chat is selected.
            viewModel.selectedChatModel?.let { chat ->
                showRenameChatDialog(chat)
            }
        }

        binding.btnDeleteAll.setOnClickListener {
            showDeleteAllChatsDialog()
        }

        binding.linPremium.setOnClickListener {
            startActivity(Intent(requireContext(), PurchaseActivity::class.java))
        }

        // Setup chat RecyclerView
        chatAdapter = RvChatAdapter(
            onSaveClicked = { generation ->
                handleSaveClicked(generation)
            },
            onRetryClicked = { generation ->
                handleRetryClicked(generation)
            },
            onRemixClicked = { generation ->
                handleRemixClicked(generation, true)
            },
            onRegenerateClicked = { generation ->
                handleRemixClicked(generation, false)
            }
        )
        // The conversation list; the observer below fills it from viewModel.chatGenerations.
        binding.rvChat.layoutManager = LinearLayoutManager(requireContext())
        binding.rvChat.adapter = chatAdapter

        // Observe chat generations from ViewModel
        viewModel.chatGenerations.observe(viewLifecycleOwner) { generations ->
            Log.i(TAG, "Observer: Received ${generations.size} generations, states: ${generations.map { "isLoading=${it.isLoading}, success=${it.success}" }}")

            // An empty list shows the empty-state text instead of the conversation.
            if (generations.isNotEmpty()) {
                binding.txtEmptyChat.visibility = View.GONE
                binding.rvChat.visibility = View.VISIBLE
                chatAdapter.setGenerations(generations)

                // generateImage inserts its loading entry at index 0, so while that entry is first
                // the credit refresh, scroll and button re-check are skipped; they run once a
                // non-loading list arrives.
                if (!generations.first().isLoading) {
                    // Refreshes account info from the server, then re-reads the stored user in the
                    // callback to show the balance and the per-message cost; the callback ignores
                    // whether the refresh succeeded.
                    viewModel.getMeInfo(requireContext()) { isSuccess, _ ->
                        val user = Database.getUser(requireContext())

                        // Show credits only if user has subscription or credits > 0
                        if (user.hasSubscription || user.totalCredits > 0) {
                            binding.txtCredits.visibility = View.VISIBLE
                            binding.txtCredits.text = user.totalCredits.toString()
                            binding.txtCreditCost.visibility = View.VISIBLE
                            val globalSettings = Database.loadCreditSettings(requireContext())
                            // The cost falls back to 15 when no credit settings are stored, the
                            // same fallback handleGenerateClicked uses, so the shown cost matches
                            // the amount checked before sending.
                            binding.txtCreditCost.text = (globalSettings?.chatConsumedCredtis ?: 15).toString()
                        } else {
                            binding.txtCredits.visibility = View.GONE
                            binding.txtCreditCost.visibility = View.GONE
                        }
                    }

                    // Scroll to bottom to show latest messages
                    binding.rvChat.post {
                        // Posted so the scroll runs after the adapter's new items have been laid
                        // out; it targets the last position.
                        binding.rvChat.smoothScrollToPosition(chatAdapter.itemCount - 1)
                    }

                    // Applies the stored balance right away; this branch sets the balance text and
                    // visibility but leaves txtCreditCost's text unchanged.
                    val user = Database.getUser(requireContext())

                    // Show credits only if user has subscription or credits > 0
                    if (user.hasSubscription || user.totalCredits > 0) {
                        binding.txtCredits.visibility = View.VISIBLE
                        binding.txtCredits.text = user.totalCredits.toString()
                        binding.txtCreditCost.visibility = View.VISIBLE
                    } else {
                        binding.txtCredits.visibility = View.GONE
                        binding.txtCreditCost.visibility = View.GONE
                    }

                    // Re-evaluates the send button against isGenerating and the current prompt and
                    // photos.
                    checkBtnEnable() // Re-check button state
                }
            } else {
                // No messages - show empty state
                binding.txtEmptyChat.visibility = View.VISIBLE
                binding.rvChat.visibility = View.GONE
            }
        }

        // Observe loading states
        loadingViewModel.generationState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LoadingViewModel.GenerationState.Success -> {
                    Log.i(TAG, "LoadingViewModel: Generation completed successfully")
                }
                is LoadingViewModel.GenerationState.Error -> {
                    Log.e(TAG, "LoadingViewModel: Generation API error: ${state.message}")
                    // Keywords are matched case-insensitively and in order. For example, "Not
                    // enough credits" opens the purchase screen, "Inappropriate content detected"
                    // shows the fixed inappropriate-content dialog, and any other message is shown
                    // as is.
                    if (state.message.lowercase().contains("credits")) {
                        startActivity(Intent(requireContext(), PurchaseActivity::class.java))
                    } else if (state.message.lowercase().contains("inappropriate")) {
                        showErrorDialog(
                            "Generation Failed",
                            "Image generation failed: inappropriate image or prompt entered."
                        )
                    } else {
                        showErrorDialog(
                            "Generation Failed",
                            "Image generation failed: ${state.message}"
                        )
                    }
                }
                else -> {}
            }
        }

        // Handle keyboard visibility
        val rootView = binding.root
        // While the keyboard is visible, the root gets a bottom margin equal to the keyboard
        // height and the host activity's bottom bar is hidden. For example, a keyboard 800 px tall
        // gives a bottomMargin of 800, and closing it resets the margin to 0.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom

            (requireActivity() as MainActivity).binding.bottomBar.visibility =
                if (isKeyboardVisible) View.GONE else View.VISIBLE

            val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = if (isKeyboardVisible) imeHeight else 0
            v.layoutParams = layoutParams

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        // Second half of a send when no chat was selected: handleGenerateClicked only asks for a
        // chat, and this observer generates once the chat exists.
        loadingViewModel.chatState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LoadingViewModel.ChatState.Success -> {
                    val newChat = state.chat
                    Log.i(TAG, "Chat created successfully: chatId=${newChat.id}")

                    // Set as selected chat
                    viewModel.selectedChatModel = newChat
                    // Added to userChats so openChatFragmentFromMainActivity and other users of
                    // the shared list see the new chat.
                    viewModel.userChats.add(newChat)

                    // Update header with actual chat name
                    binding.txtHeader.text = newChat.chatName

                    // Chat created successfully, now generate image
                    generateImage(newChat.id)
                    // generateImage has already read the prompt and media ids, so the attachments
                    // can be cleared now.
                    hideImageSelection()
                    photoAdapter.removeAllPhotos()
                }
                is LoadingViewModel.ChatState.Error -> {
                    Log.e(TAG, "Chat creation error: ${state.message}")
                    Toast.makeText(
                        requireContext(),
                        "Failed to create chat: ${state.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                    markGenerationStopped()
                }
                else -> {}
            }
        }

        // Setup selected photos RecyclerView with all callbacks
        photoAdapter = RvChosenPhotosAdapter(
            onItemClicked = { position ->
                currentPhotoPosition = position
                launchGallery()
            },
            onPhotoRemoved = { uri ->
                // Remove from uploadedMediaIds if it was uploaded
                viewModel.uploadedMediaIds.remove(uri.toString())
                viewModel.selectedPhotos.remove(uri)
                checkBtnEnable() // Update send button state
            },
            onPhotoChosen = { position, uri ->
                // Add photo to selectedPhotos list
                if (!viewModel.selectedPhotos.contains(uri)) {
                    // The contains check keeps one entry per URI even if the same photo is chosen
                    // twice; uploadPhotoToServer also returns early for an already uploaded URI.
                    viewModel.selectedPhotos.add(uri)
                }
                // Upload to server in background
                uploadPhotoToServer(uri)
            }
        )
        // Horizontal row of attached photos under the prompt.
        binding.rvSelectedImages.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvSelectedImages.adapter = photoAdapter
        // Starts hidden and fully transparent so showImageSelection's fade begins from 0.
        binding.rvSelectedImages.visibility = View.GONE
        binding.rvSelectedImages.alpha = 0f

        // Setup selectable RecyclerView for dimension/quality
        binding.rvSelectable.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Same starting state for the options row, which showSelectionRecyclerView fades in.
        binding.rvSelectable.visibility = View.GONE
        binding.rvSelectable.alpha = 0f

        // Button click listeners
        binding.iconRandomPrompt.setOnClickListener {
            // When the random-prompt LiveData has no value yet, an empty string is passed.
            val randomPrompt = viewModel.randomPromptsLiveData.value?.random() ?: ""
            binding.edtPrompt.typewriter(randomPrompt, 50L)
        }

        binding.iconAddImage.setOnClickListener {
            // The add-image icon toggles the photo row; hiding the row also stops its photos from
            // being sent and from gating the button.
            if (isImagesVisible) {
                hideImageSelection()
            } else {
                showImageSelection()
            }
        }

        binding.iconDimensions.setOnClickListener {
            // Tapping the icon of the row already open closes it; tapping the other icon replaces
            // the adapter and switches modes without fading out first.
            if (currentSelectionMode == SelectionMode.DIMENSION) {
                hideSelectionRecyclerView()
            } else {
                showDimensionOptions()
            }
        }

        binding.iconQuality.setOnClickListener {
            if (currentSelectionMode == SelectionMode.QUALITY) {
                hideSelectionRecyclerView()
            } else {
                showQualityOptions()
            }
        }

        // Text watcher for animating enter prompt label
        binding.edtPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Three thresholds act on the prompt length: more than 1 character hides the label,
            // fewer than 4 shows the random-prompt icon, and at least 3 enables sending. For
            // example, "ab" hides the label, keeps the icon and disables sending; "abcd" hides the
            // icon and allows sending when nothing else blocks it.
            override fun afterTextChanged(s: Editable?) {
                checkBtnEnable()
                val shouldShrink = binding.edtPrompt.text.length > 1
                if (shouldShrink != isEnterPromptShrunk) {
                    isEnterPromptShrunk = shouldShrink
                    animateEnterPromptLabel(shouldShrink)
                }
                if (binding.edtPrompt.text.length < 4) binding.iconRandomPrompt.visibility =
                    View.VISIBLE
                else binding.iconRandomPrompt.visibility = View.GONE
            }
        })
        // Hides the host activity's bottom bar while the prompt has focus and shows it again when
        // focus leaves.
        binding.edtPrompt.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                (requireActivity() as MainActivity).binding.bottomBar.visibility = View.GONE
            } else {
                (requireActivity() as MainActivity).binding.bottomBar.visibility = View.VISIBLE
            }
        }

        // handleGenerateClicked runs first so it can read the prompt and media ids before the
        // attachments are cleared; removeAllPhotos also drops their ids from
        // viewModel.uploadedMediaIds. When generation is deferred until a new chat is created, the
        // photos stay until the chatState observer has generated. They are cleared even when
        // handleGenerateClicked returns early.
        binding.btnGenerate.setOnClickListener {
            handleGenerateClicked()
            if (loadingViewModel.chatState.value is LoadingViewModel.ChatState.Creating) return@setOnClickListener
            hideImageSelection()
            photoAdapter.removeAllPhotos()
        }

        // Initial check
        checkBtnEnable()
    }

    /**
     * Builds a new adapter on each open, with the current ratio preselected. The index-to-mode
     * mapping here must match the order of options and the strings generateImage sends.
     */
    private fun showDimensionOptions() {
        val options = listOf("1:1", "16:9", "9:16", "4:3")
        var selectedPos = when (dimensionMode) {
            ChatDimensionMode.OneByOne -> 0
            ChatDimensionMode.SixteenByNine -> 1
            ChatDimensionMode.NineBySixteen -> 2
            ChatDimensionMode.FourByThree -> 3
        }

        // A tap applies the choice at once. Tapping the already selected item also closes the row.
        // Example: the row opens on 1:1 (0); tapping 16:9 sets SixteenByNine and selectedPos
        // becomes 1; tapping 16:9 again closes the row.
        selectableAdapter = RvSelectableAdapter(
            items = options,
            selectedPosition = selectedPos
        ) { position, item ->
            dimensionMode = when (position) {
                0 -> ChatDimensionMode.OneByOne
                1 -> ChatDimensionMode.SixteenByNine
                2 -> ChatDimensionMode.NineBySixteen
                3 -> ChatDimensionMode.FourByThree
                else -> ChatDimensionMode.OneByOne
            }

            // Update adapter selection
            selectableAdapter?.setSelectedPosition(position)

            // Clicking already selected option - close
            if (position == selectedPos) {
                hideSelectionRecyclerView()
            }
            selectedPos = position
        }

        binding.rvSelectable.adapter = selectableAdapter
        // Recorded so the next tap on the dimensions icon closes the row instead of reopening it.
        currentSelectionMode = SelectionMode.DIMENSION

        // Update button states
        binding.iconDimensions.setBackgroundResource(R.drawable.shape_glass_circle_selected)
        // Only the icon of the open row is highlighted.
        binding.iconQuality.setBackgroundResource(R.drawable.shape_glass_circle)

        showSelectionRecyclerView()
    }

    /**
     * Same pattern as showDimensionOptions for resolution; its index order must match the strings
     * generateImage sends.
     */
    private fun showQualityOptions() {
        val options = listOf("720p", "1080p", "2k", "4k")
        var selectedPos = when (qualityMode) {
            ChatQualityMode.p720 -> 0
            ChatQualityMode.p1080 -> 1
            ChatQualityMode.p2k -> 2
            ChatQualityMode.p4k -> 3
        }

        // The else branch falls back to 1080p, the same default as qualityMode.
        selectableAdapter = RvSelectableAdapter(
            items = options,
            selectedPosition = selectedPos
        ) { position, item ->
            qualityMode = when (position) {
                0 -> ChatQualityMode.p720
                1 -> ChatQualityMode.p1080
                2 -> ChatQualityMode.p2k
                3 -> ChatQualityMode.p4k
                else -> ChatQualityMode.p1080
            }

            // Update adapter selection
            selectableAdapter?.setSelectedPosition(position)

            // Clicking already selected option - close
            if (position == selectedPos) {
                hideSelectionRecyclerView()
            }
            selectedPos = position
        }

        binding.rvSelectable.adapter = selectableAdapter
        currentSelectionMode = SelectionMode.QUALITY

        // Update button states
        binding.iconDimensions.setBackgroundResource(R.drawable.shape_glass_circle)
        binding.iconQuality.setBackgroundResource(R.drawable.shape_glass_circle_selected)

        showSelectionRecyclerView()
    }

    private fun showSelectionRecyclerView() {
        binding.rvSelectable.apply {
            // The view becomes visible when the fade starts, and the fade runs from whatever alpha
            // the row has, so a row still fading out turns back.
            animate().alpha(1f)
                .setDuration(300)
                .withStartAction { visibility = View.VISIBLE }
                .start()
        }
    }

    /**
     * The mode and the icon highlights are reset only when the 300 ms fade ends, so
     * currentSelectionMode stays set while the row fades.
     */
    private fun hideSelectionRecyclerView() {
        binding.rvSelectable.apply {
            animate().alpha(0f)
                .setDuration(300)
                .withEndAction {
                    visibility = View.GONE
                    currentSelectionMode = null
                    // Reset button states
                    binding.iconDimensions.setBackgroundResource(R.drawable.shape_glass_circle)
                    binding.iconQuality.setBackgroundResource(R.drawable.shape_glass_circle)
                }
                .start()
        }
    }

    /**
     * Visibility is set before the fade, and the list is measured against the input layout's width
     * with an unbounded height before it animates in.
     */
    private fun showImageSelection() {
        isImagesVisible = true
        binding.iconAddImage.setBackgroundResource(R.drawable.shape_glass_circle_selected)
        binding.rvSelectedImages.visibility = View.VISIBLE

        binding.rvSelectedImages.measure(
            View.MeasureSpec.makeMeasureSpec(binding.bottomInputLayout.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        binding.rvSelectedImages.animate()
            .alpha(1f)
            .setDuration(300)
            .start()
    }

    /**
     * Unlike showImageSelection, the row is set to GONE only after the fade, so it keeps its space
     * for 300 ms.
     */
    private fun hideImageSelection() {
        isImagesVisible = false
        binding.iconAddImage.setBackgroundResource(R.drawable.shape_glass_circle)
        binding.rvSelectedImages.animate().alpha(0f).setDuration(300).withEndAction {
            binding.rvSelectedImages.visibility = View.GONE
        }.start()
    }

    /**
     * Asks a picker for images only; the result goes to mediaPickerLauncher's callback, which
     * checks the MIME type again.
     */
    private fun launchGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*"))
        mediaPickerLauncher.launch(intent)
    }

    /**
     * Uploads one attached photo and records its server media id under uri.toString(), the key
     * checkBtnEnable and generateImage read. The photo's position is looked up again in the
     * callback because the list can change during the upload, and a photo removed in the meantime
     * gets NO_POSITION and is skipped for UI updates.
     */
    private fun uploadPhotoToServer(uri: android.net.Uri) {
        if (viewModel.uploadedMediaIds.containsKey(uri.toString())) {
            // Already uploaded
            checkBtnEnable()
            return
        }

        // Run before the upload starts: the new photo has no id yet, so with the photo row visible
        // the send button becomes disabled.
        checkBtnEnable()

        viewModel.uploadImage(requireContext(), uri) { success, mediaId, thumbnailUrl, error ->
            // Find photo position by URI
            val photoPosition = photoAdapter.findPositionByUri(uri)

            if (photoPosition != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                // The uploading mark is cleared on success and failure alike, before the result is
                // examined.
                photoAdapter.setPhotoUploading(photoPosition, false)
            }

            // Success counts only when both the media id and the thumbnail URL arrived; a success
            // flag with a missing value takes the failure path.
            if (success && mediaId != null && thumbnailUrl != null) {
                viewModel.uploadedMediaIds[uri.toString()] = mediaId

                if (photoPosition != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                    photoAdapter.updatePhotoThumbnail(photoPosition, thumbnailUrl)
                }

                checkBtnEnable()
            } else {
                // A failed upload shows a mapped message, removes the photo from the row and drops
                // it from both shared collections, so it neither gates nor joins the next send.
                AlertDialog.Builder(requireContext())
                    .setTitle("Upload Failed")
                    .setMessage(getUserFriendlyErrorMessage(error))
                    .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                    .setCancelable(true)
                    .show()

                if (photoPosition != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                    photoAdapter.removePhoto(photoPosition)
                }
                viewModel.uploadedMediaIds.remove(uri.toString())
                viewModel.selectedPhotos.remove(uri)
                checkBtnEnable()
            }
        }
    }

    /**
     * Maps a raw upload error to a message by substring, and the first match wins. For example,
     * "Upload timeout: server busy" hits "timeout" and gets the network message before the server
     * check; "HTTP 500" gets the server message; null gets the generic retry text.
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
            // "401" and "500" are plain substring checks, so they match anywhere in the text.
            errorMessage.contains("401") || errorMessage.contains("unauthorized", ignoreCase = true) ->
                "Session expired. Please restart the app and try again."
            errorMessage.contains("500") || errorMessage.contains("server", ignoreCase = true) ->
                "Server is temporarily unavailable. Please try again in a moment."
            else -> "Unable to upload image. Please try again."
        }
    }

    /**
     * Switches the prompt between a labelled 4-line state and an unlabelled 6-line state. Only the
     * return of the label is animated; hiding it is immediate.
     */
    private fun animateEnterPromptLabel(shouldShrink: Boolean) {
        if (shouldShrink) {
            // Shrink out label and increase lines
            binding.txtEnterPrompt.visibility = View.GONE
            binding.edtPrompt.minLines = 6
            binding.txtEnterPrompt.alpha = 0f
        } else {
            // Restore label and decrease lines
            binding.txtEnterPrompt.visibility = View.VISIBLE
            binding.edtPrompt.minLines = 4
            binding.txtEnterPrompt.animate()
                .alpha(1f)
                .setDuration(200)
                .start()
        }
    }

    /**
     * Decides whether sending is allowed and colours the button, its label and the cost to match.
     * With the photo row visible and photos attached, every photo must have a stored id and none
     * may be uploading. Example: two photos with one id stored gives allUploaded false, so the
     * button is disabled. With the row hidden, attached photos are ignored here and generateImage
     * does not send them.
     */
    fun checkBtnEnable() {
        val hasPrompt = binding.edtPrompt.text.length >= 3
        val hasImages = photoAdapter.getPhotos().isNotEmpty()
        val allUploaded =
            hasImages && photoAdapter.getPhotos().all { viewModel.uploadedMediaIds.containsKey(it.toString()) }
        val isAnyPhotoUploading = photoAdapter.isAnyPhotoUploading()

        // Prompt length at least 3 and not generating are required in both branches.
        val isEnabled = if (isImagesVisible && hasImages) {
            // Image mode selected AND has images -> Requires prompt + all images uploaded + none uploading + not generating
            hasPrompt && allUploaded && !isAnyPhotoUploading && !isGenerating
        } else {
            // Text only mode OR no images selected -> Requires prompt + not generating
            hasPrompt && !isGenerating
        }

        // The enabled state is mirrored in the label's and the cost's text colours and in the
        // parent CardView's tint, when the parent is a CardView.
        binding.btnGenerate.isEnabled = isEnabled
        binding.txtGenerate.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isEnabled) R.color.textColor else R.color.textColorDisable
            )
        )
        binding.txtCreditCost.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isEnabled) R.color.textColor else R.color.textColorDisable
            )
        )
        (binding.btnGenerate.parent as? CardView)?.backgroundTintList =
            ContextCompat.getColorStateList(
                requireContext(), if (isEnabled) R.color.colorBtn else R.color.colorBtnDisable
            )
    }

    /**
     * Runs the pre-send checks in order: credit balance, then the maintenance flag, then whether a
     * chat exists. Each failed check returns without generating.
     */
    private fun handleGenerateClicked() {
        Log.i(TAG, "handleGenerateClicked: Starting generation")

        // Check credits before starting
        val user = Database.getUser(requireContext())
        val globalSettings = Database.loadCreditSettings(requireContext())
        // Only totalCredits is compared, whatever the subscription state. Example: 10 credits
        // against the fallback cost of 15 opens the purchase screen.
        val requiredCredits = globalSettings?.chatConsumedCredtis ?: 15

        if (user.totalCredits < requiredCredits) {
            startActivity(Intent(requireContext(), PurchaseActivity::class.java))
            return
        }

        val settings = Database.loadHomeSettings(requireContext())
        // Missing settings let the send continue; only stored settings with videoWorking false
        // block it.
        if (settings != null && !settings.videoWorking) {
            AlertDialog.Builder(requireContext())
                .setTitle("App Maintenance in Progress")
                .setMessage("The app is temporarily down for maintenance and will be back online soon.\n\nWe appreciate your patience and understanding!")
                .setPositiveButton("Contact Us") { dialog, _ ->
                    dialog.dismiss()
                    sendEmail(requireContext())
                }
                .setNegativeButton("ok") { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(false)
                .show()
            return
        }

        // Get current chat ID
        if (viewModel.selectedChatModel == null) {
            // Mark as generating
            isGenerating = true
            // Disables the button while the chat is created, which prevents a second send from
            // creating a second chat.
            checkBtnEnable()

            // Create a new chat first, named after the start of the prompt
            val chatName = binding.edtPrompt.text.toString().take(7) + ".."

            // The name is the first 7 characters of the prompt followed by "..": "sunset over
            // hills" becomes "sunset ..", and "cats" becomes "cats..". The prompt is not cleared
            // here, because generateImage reads it from edtPrompt once the chat exists.
            loadingViewModel.createChat(requireContext(), chatName)
            // Generation will be triggered after chat is created in the chatState observer
            return
        }

        // Not null here, because the branch above returns whenever no chat is selected.
        val chatId = viewModel.selectedChatModel!!.id
        generateImage(chatId)
    }

    /**
     * Reads the prompt and attachments, shows a loading entry at once, clears the prompt, starts
     * the request and begins polling the chat. The prompt is read before the text is cleared
     * further down.
     */
    private fun generateImage(chatId: String) {
        val prompt = binding.edtPrompt.text.toString()
        // Only the photos attached in the open image panel are sent; uploadedMediaIds may still hold
        // ids of photos attached elsewhere.
        val attached = if (isImagesVisible) photoAdapter.getPhotos().map { it.toString() } else emptyList()
        // Photos without a stored id are dropped without notice; checkBtnEnable normally prevents
        // sending while any visible photo lacks one.
        val mediaIds = attached.mapNotNull { viewModel.uploadedMediaIds[it] }
        // These strings, and the ratio strings below, are what the request carries; they match the
        // labels in the option rows.
        val quality = when (qualityMode) {
            ChatQualityMode.p720 -> "720p"
            ChatQualityMode.p1080 -> "1080p"
            ChatQualityMode.p2k -> "2k"
            ChatQualityMode.p4k -> "4k"
        }
        val ratio = when (dimensionMode) {
            ChatDimensionMode.OneByOne -> "1:1"
            ChatDimensionMode.SixteenByNine -> "16:9"
            ChatDimensionMode.NineBySixteen -> "9:16"
            ChatDimensionMode.FourByThree -> "4:3"
        }

        Log.i(
            TAG,
            "generateImage: chatId=$chatId, prompt=$prompt, imageIds=$mediaIds, resolution=$quality, ratio=$ratio"
        )

        // Add loading generation immediately and start generating
        isGenerating = true
        checkBtnEnable()

        // Builds one ImageModel per attached photo that has an id, passing the URI string in both
        // remaining positions, so the loading entry can show the attached images.
        val uploadedImages = attached.mapNotNull { uriKey ->
            viewModel.uploadedMediaIds[uriKey]?.let { mediaId -> ImageModel(mediaId, uriKey, uriKey) }
        }

        // The chat shows this local entry until a successful poll replaces the whole list with the
        // server's generations.
        val loadingGeneration = GenerationModel(
            false,
            true,
            "Generating...",
            null,
            uploadedImages,
            "",
            "",
            prompt
        )

        // Update LiveData directly
        val currentList = viewModel.chatGenerations.value?.toMutableList() ?: mutableListOf()
        // Inserted at index 0, the entry the chatGenerations observer inspects with first().
        currentList.add(0, loadingGeneration) // Add at top
        // Setting the value on the main thread notifies the active observer right away, so the
        // list shows the loading entry before the request starts.
        viewModel.chatGenerations.value = currentList

        // Clear input
        binding.edtPrompt.text.clear()

        // Sends the values gathered above for the chat given by chatId.
        loadingViewModel.generateImage(
            requireContext(),
            prompt,
            mediaIds,
            quality,
            ratio,
            null,
            chatId
        )

        // Start polling for status updates
        startPolling(chatId)

        // Scroll to bottom to show loading state
        binding.rvChat.post {
            // Posted so the scroll happens after the new entry has been laid out.
            binding.rvChat.smoothScrollToPosition(chatAdapter.itemCount - 1)
        }
    }

    /**
     * Polls the chat every 5 seconds until nothing is loading. Each pass first checks the local
     * list; if no entry is loading, it stops without a request. Otherwise it fetches the chat on
     * the IO dispatcher, replaces the list on the main thread and stops once the server reports
     * nothing loading. Example: sending at t=0, the t=5 s pass finds the local loading entry and
     * fetches; the server is still working, so it goes on; at t=10 s the server is done, the list
     * is replaced and isGenerating turns false.
     */
    private fun startPolling(chatId: String) {
        Log.i(TAG, "startPolling: Starting polling for chatId=$chatId")

        // Cancel existing polling job
        pollingJob?.cancel()

        // lifecycleScope belongs to the fragment, not its view, so onDestroyView cancels this job
        // explicitly.
        pollingJob = lifecycleScope.launch {
            while (true) {
                kotlinx.coroutines.delay(5000) // 5 seconds

                // Check if any generation is still loading
                val hasLoadingGenerations =
                    viewModel.chatGenerations.value?.any { it.isLoading } == true

                // This local check is why a loading entry must already be in the list before the
                // first pass, 5 seconds after the call.
                if (!hasLoadingGenerations) {
                    Log.i(TAG, "startPolling: No loading generations, stopping polling")
                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                        isGenerating = false
                        checkBtnEnable()
                    }
                    break
                }

                try {
                    // Make API call to get chat status
                    val response = kotlinx.coroutines.withContext(Dispatchers.IO) {
                        // The network call runs on the IO dispatcher, off the main thread.
                        fetchChat(chatId)
                    }

                    // A failed or empty response is only logged, and the loop tries again on the
                    // next pass.
                    if (response.isSuccessful && response.body() != null) {
                        val chatResponse = response.body()!!
                        val generations = chatResponse.generations

                        Log.i(TAG, "startPolling: Received ${generations.size} generations")
                        generations.forEachIndexed { index, gen ->
                            Log.i(
                                TAG,
                                "  Gen[$index]: success=${gen.success}, isLoading=${gen.isLoading}, message=${gen.message}, resultUrl=${gen.result?.url}"
                            )
                        }

                        val stillLoading = generations.any { it.isLoading }
                        Log.i(TAG, "startPolling: Has loading generations: $stillLoading")

                        kotlinx.coroutines.withContext(Dispatchers.Main) {
                            // The server's list replaces the whole local list, including the local
                            // loading entry inserted by generateImage.
                            viewModel.chatGenerations.value = generations
                        }

                        if (!stillLoading) {
                            Log.i(
                                TAG,
                                "startPolling: All generations complete, stopping polling"
                            )
                            kotlinx.coroutines.withContext(Dispatchers.Main) {
                                isGenerating = false
                                checkBtnEnable()
                            }
                            break
                        }
                    } else {
                        Log.e(
                            TAG,
                            "startPolling: Failed to get chat: ${response.errorBody()?.string()}"
                        )
                    }
                } catch (e: Exception) {
                    // Exceptions are logged and polling goes on, so the loop ends only when
                    // nothing is loading or the job is cancelled.
                    Log.e(TAG, "startPolling: Error: ${e.message}", e)
                    // Continue polling on error
                }
            }
            Log.i(TAG, "startPolling: Polling stopped")
        }
    }

    /**
     * Saves a result image. With storage permission it downloads at once; without it, the URL is
     * kept and permission is requested before API 33, while on API 33 and later it downloads
     * without asking. The returned id is kept so the completion receiver reports only this
     * download.
     */
    private fun handleSaveClicked(generation: GenerationModel) {
        if (ImageUtils.hasStoragePermission(requireContext())) {
            currentDownloadId = ImageUtils.downloadImage(requireContext(), generation)
        } else {
            // Store URL to download after permission is granted
            pendingDownloadUrl = generation.result?.url

            // Request permission
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // The result arrives in permissionLauncher's callback, which downloads
                // pendingDownloadUrl if permission is granted.
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                // No permission needed for Android 13+
                currentDownloadId = ImageUtils.downloadImage(requireContext(), generation)
            }
        }
    }

    /**
     * A retry is handled exactly like a regenerate.
     */
    private fun handleRetryClicked(generation: GenerationModel) {
        handleRegenerateClicked(generation)
    }

    /**
     * The regeneration is identified by generationId, but polling needs the selected chat's id, so
     * nothing happens without a selected chat.
     */
    private fun handleRegenerateClicked(generation: GenerationModel) {
        val chatId = viewModel.selectedChatModel?.id ?: run {
            Toast.makeText(requireContext(), "No chat selected", Toast.LENGTH_SHORT).show()
            return
        }

        Log.i(
            TAG,
            "handleRegenerateClicked: Regenerating for generationId=${generation.generationId}"
        )

        // Mark as generating
        isGenerating = true
        checkBtnEnable()
        // Shown as loading at once, so the first polling pass fetches the chat instead of stopping.
        viewModel.chatGenerations.value = viewModel.chatGenerations.value?.map {
            if (it.generationId == generation.generationId) it.copy(isLoading = true) else it
        }

        // Regenerate uses generationId instead of uploadedImages
        loadingViewModel.regenerateImage(
            context = requireContext(),
            generateId = generation.generationId
        )

        // Start polling for status updates
        startPolling(chatId)
    }

    /**
     * Loads a past generation back into the input. onRemixClicked passes true: the prompt is
     * restored and the generation's uploaded images are reattached. onRegenerateClicked passes
     * false: the result image alone becomes the attachment. Nothing changes unless the generation
     * has a result.
     */
    private fun handleRemixClicked(generation: GenerationModel, isRegenerate: Boolean = false) {
        // 1. Set Prompt
        if (isRegenerate) {
            binding.edtPrompt.setText(generation.prompt)
        }

        // 2. Load images into the gallery section
        generation.result?.let { resultImage ->
            // Show the selected images section
            showImageSelection()

            // Clear existing images before adding new ones
            photoAdapter.removeAllPhotos()
            // Clearing both shared collections ensures earlier photos' ids cannot be sent with the
            // reloaded ones.
            viewModel.selectedPhotos.clear()
            viewModel.uploadedMediaIds.clear()


            if (isRegenerate) {
                generation.uploadedImages.forEach { uploadedImage ->
                    val mediaId = uploadedImage.id
                    val thumbUrl = uploadedImage.thumbnailUrl
                    if (mediaId != null && thumbUrl != null) {
                        // The thumbnail URL becomes the photo's key. Since its id is stored right
                        // away, checkBtnEnable counts it as uploaded, and uploadPhotoToServer
                        // would return early for it.
                        val uri = Uri.parse(thumbUrl)
                        viewModel.selectedPhotos.add(uri)
                        viewModel.uploadedMediaIds[uri.toString()] = mediaId

                        // We put it in the gallery UI
                        photoAdapter.addPhoto(0, uri)

                        // Update its thumbnail since we already have it from API
                        val entry = photoAdapter.findPositionByUri(uri)
                        if (entry != RecyclerView.NO_POSITION) {
                            photoAdapter.updatePhotoThumbnail(entry, thumbUrl)
                        }
                    }
                }
            } else {
                val mediaId = resultImage.id

                // Get thumbnail URL
                val thumbUrl = resultImage.thumbnailUrl

                // A result without an id or a thumbnail URL leaves the row empty after the clear
                // above.
                if (mediaId != null && thumbUrl != null) {
                    val uri = Uri.parse(thumbUrl)
                    viewModel.selectedPhotos.add(uri)
                    viewModel.uploadedMediaIds[uri.toString()] = mediaId

                    // We put it in the gallery UI
                    photoAdapter.addPhoto(0, uri)

                    // Update its thumbnail since we already have it from API
                    val entry = photoAdapter.findPositionByUri(uri)

                    if (entry != RecyclerView.NO_POSITION) {
                        photoAdapter.updatePhotoThumbnail(entry, thumbUrl)
                    }
                }
            }

            // 3. Update send button state
            checkBtnEnable()
        }
    }

    /**
     * Shown by the completion receiver when the tracked download succeeds.
     */
    private fun showDownloadSuccessDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("Download Complete")
            .setMessage("Your image has been saved successfully to the Pictures folder.")
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Used for generation errors reported by generationState.
     */
    private fun showErrorDialog(title: String, message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .setCancelable(true)
            .show()
    }

    /**
     * Registers the download receiver for each resumed period, passing RECEIVER_NOT_EXPORTED on
     * API 33 and later, where that flag is available. It then refreshes the credit display from
     * the stored user and settings and re-checks the button.
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(
                downloadCompleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            requireContext().registerReceiver(downloadCompleteReceiver, filter)
        }

        val user = Database.getUser(requireContext())

        // Show credits only if user has subscription or credits > 0
        if (user.hasSubscription || user.totalCredits > 0) {
            binding.txtCredits.visibility = View.VISIBLE
            binding.txtCredits.text = user.totalCredits.toString()
            binding.txtCreditCost.visibility = View.VISIBLE
            val globalSettings = Database.loadCreditSettings(requireContext())
            // Same fallback cost of 15 as the generation observer and handleGenerateClicked.
            binding.txtCreditCost.text = (globalSettings?.chatConsumedCredtis ?: 15).toString()
        } else {
            binding.txtCredits.visibility = View.GONE
            binding.txtCreditCost.visibility = View.GONE
        }
        checkBtnEnable()
    }

    /**
     * Pairs with onResume's registration. IllegalArgumentException, which unregisterReceiver
     * throws for a receiver that is not registered, is swallowed.
     */
    override fun onPause() {
        super.onPause()
        try {
            requireContext().unregisterReceiver(downloadCompleteReceiver)
        } catch (e: IllegalArgumentException) {
            // Receiver not registered
        }
    }

    /**
     * Stops both this fragment's polling loop and LoadingViewModel's polling when the view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pollingJob?.cancel()
        loadingViewModel.cancelPolling()
    }

    /**
     * Called by the host activity. It opens the first chat only when no chat is selected and the
     * shared chat list has entries; otherwise it does nothing.
     */
    fun openChatFragmentFromMainActivity() {
        if (viewModel.selectedChatModel == null && viewModel.userChats.isNotEmpty()) {
            binding.txtEmptyChat.visibility = View.GONE

            // Get first chat from ViewModel
            val firstChat = viewModel.userChats.first()
            switchToChat(firstChat)
        }
        // Else: No chats exist or a chat is already selected - do nothing
    }

    /**
     * Refreshes the drawer from the server and re-highlights the selected chat; a null selection
     * id is passed on as is. Failures are only logged.
     */
    private fun loadAllChats() {
        viewModel.loadAllChats(requireContext()) { isSuccess, chats ->
            if (isSuccess && chats != null) {
                chatListAdapter.setChats(chats)

                // Auto-highlight the currently selected chat
                val selectedChatId = viewModel.selectedChatModel?.id
                chatListAdapter.setSelectedChat(selectedChatId)
            } else {
                Log.e(TAG, "Failed to load chats")
            }
        }
    }

    /**
     * Resets the header and shows the empty state right away; the list is not touched here.
     */
    private fun createNewChat() {
        viewModel.createNewChat()
        // Reset header
        binding.txtHeader.text = "New Chat"

        // Show empty state message
        binding.txtEmptyChat.visibility = View.VISIBLE
        binding.rvChat.visibility = View.GONE
    }

    /**
     * The header changes before the chat loads, and the drawer highlight moves only when the load
     * returns the chat and its generations.
     */
    private fun switchToChat(chat: ChatModel) {
        Log.i(TAG, "switchToChat: Switching to chat ${chat.id}")

        // Update header
        binding.txtHeader.text = chat.chatName

        // Load chat from server
        viewModel.loadChatById(requireContext(), chat.id) { isSuccess, loadedChat, generations ->
            if (isSuccess && loadedChat != null && generations != null) {
                // Update adapter selection
                chatListAdapter.setSelectedChat(chat.id)
            } else {
                Log.e(TAG, "Failed to load chat")
            }
        }
    }

    /**
     * Inflates a custom layout and clears the window background so only the layout's own shape
     * shows.
     */
    private fun showRenameChatDialog(chat: ChatModel) {
        val dialogBinding = com.calnodor.to.imagegen.databinding.DialogRenameChatBinding.inflate(
            layoutInflater
        )
        dialogBinding.edtChatName.setText(chat.chatName)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogBinding.root)
            .create()

        // Must run on the created dialog, before show, to take effect on its window.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogBinding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialogBinding.btnRename.setOnClickListener {
            val newName = dialogBinding.edtChatName.text.toString().trim()

            // Input is trimmed, so a name of only spaces is rejected and the dialog stays open.
            if (newName.isEmpty()) {
                Toast.makeText(requireContext(), "Chat name cannot be empty", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }

            dialog.dismiss()
            // The dialog closes before the request, and failures are reported by toast.
            renameChat(chat.id, newName)
        }

        dialog.show()
    }

    /**
     * On success, the header changes only if the renamed chat is the open one, and the drawer is
     * reloaded from the server.
     */
    private fun renameChat(chatId: String, newName: String) {
        viewModel.renameChat(requireContext(), chatId, newName) { isSuccess, error ->
            if (isSuccess) {
                // Update header if this is the current chat
                if (viewModel.selectedChatModel?.id == chatId) {
                    binding.txtHeader.text = newName
                }
                // Reload chat list
                loadAllChats()
            } else {
                Toast.makeText(
                    requireContext(),
                    error ?: "Failed to rename chat",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun showDeleteChatDialog(chat: ChatModel) {
        AlertDialog.Builder(requireContext())
            .setTitle("Delete Chat")
            .setMessage("Are you sure you want to delete \"${chat.chatName}\"?")
            .setPositiveButton("Delete") { dialog, _ ->
                deleteChat(chat)
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun deleteChat(chat: ChatModel) {
        // Read before the asynchronous delete, so the selection at tap time decides whether to
        // reset to a new chat.
        val wasOpen = viewModel.selectedChatModel?.id == chat.id
        viewModel.deleteChat(requireContext(), chat.id) { isSuccess, error ->
            if (isSuccess) {
                Toast.makeText(requireContext(), "Chat deleted successfully", Toast.LENGTH_SHORT)
                    .show()

                // Remove from list
                chatListAdapter.removeChat(chat)

                // If deleted chat was current, start a new one
                if (wasOpen) {
                    createNewChat()
                }
            } else {
                Toast.makeText(
                    requireContext(),
                    error ?: "Failed to delete chat",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun showDeleteAllChatsDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("Delete All Chats")
            .setMessage("Are you sure you want to delete all chats? This action cannot be undone.")
            .setPositiveButton("Delete All") { dialog, _ ->
                deleteAllChats()
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun deleteAllChats() {
        // On success, the drawer empties, the screen resets to a new chat and the drawer closes;
        // on failure, the server's error text is shown when there is one.
        viewModel.deleteAllChats(requireContext()) { isSuccess, error ->
            if (isSuccess) {
                Toast.makeText(
                    requireContext(),
                    "All chats deleted successfully",
                    Toast.LENGTH_SHORT
                ).show()

                // Clear chat list
                chatListAdapter.setChats(emptyList())

                // Reset to a new chat
                createNewChat()

                // Close drawer
                binding.drawerLayout.closeDrawers()
            } else {
                Toast.makeText(
                    requireContext(),
                    error ?: "Failed to delete all chats",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
